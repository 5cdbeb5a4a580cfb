/*
 * Defines the numeric status and component codes of the core API and decodes packed 32-bit result
 * values. KPTTypesMap fills a shared static map from each code's number to its enum constant, and
 * KPTGetStatusCode reads that map, so KPTTypesMap must run first. The get helpers split a result
 * by shift and mask: status in bits 15-0, component in bits 27-16, severity in bits 31-30.
 * KPTIsResultSuccess reads only the status bits and does not need the map.
 */
package com.priroto.adaptxt.core.coreapi;

import java.util.TreeMap;

public class KPTTypes
{
    /**
     * The following enumerated type defines common
     * status codes used
     */
    public enum KPTStatusCode
    {
        KPT_SC_SUCCESS(0), // This is really just a special case when no error has occured
        KPT_SC_ERROR(1),
        KPT_SC_NOTFOUND(2),
        KPT_SC_LENGTHERROR(3),
        KPT_SC_OUTOFRANGE(4),
        KPT_SC_INVALIDARGUMENT(5),
        KPT_SC_NOTIMPLEMENTED(6),
        KPT_SC_INVALIDOPERATION(7),
        KPT_SC_BADSCHEMA(8),
        KPT_SC_EXPIRED(9),
        KPT_SC_OUTOFMEMORY(10),
        KPT_SC_COPYFAILED(11),
        KPT_SC_MOVEFAILED(12),
        KPT_SC_DELETEFAILED(13),
        KPT_SC_RENAMEFAILED(14),
        KPT_SC_INVALIDPOINTER(15),
        KPT_SC_ALREADYEXISTS(16),
        KPT_SC_BUFFERTOOSMALL(17),
        KPT_SC_BUFFERFULL(18),
        KPT_SC_SOURCEINVALID(19),
        KPT_SC_SOURCEEXHAUSTED(20),
        KPT_SC_INVALIDINTERFACE(21),
        KPT_SC_TIMEOUT(22),
        KPT_SC_LOCKFAILED(23),
        KPT_SC_UNLOCKFAILED(24),
        KPT_SC_READFAILED(25),
        KPT_SC_WRITEFAILED(26),
        KPT_SC_ACCESSDENIED(27),
        KPT_SC_ALREADYINITIALISED(28),
        KPT_SC_CANCELLED(29),
        KPT_SC_ASSERT(30),
        KPT_SC_INVALIDHANDLE(31),
        KPT_SC_ENDOFFILE(32),
        KPT_SC_NOTEMPTY(33),
        KPT_SC_OSERROR(34),
        KPT_SC_NOTOPEN(35),
        KPT_SC_OPENFAILED(36),
        KPT_SC_DATACHECKFAILED(37),
        KPT_SC_HEADERCHECKFAILED(38),
        KPT_SC_UNDERRUN(39),
        KPT_SC_OVERRUN(40),
        KPT_SC_THREADINIT(41),
        KPT_SC_OBJECTINUSE(42),
        KPT_SC_PATHERROR(43),
        /**
         * Numbering jumps from 43 to 50 here, so the numbers 44 to 49 map to no constant.
         */
        KPTCMD_NOT_IMPLEMENTED(50),

        // Component codes
        KPT_CC_HEAP                   (101),
        KPT_CC_PAL                    (102),
        KPT_CC_TIMER                  (103),
        KPT_CC_TESTHEAP               (104),
        KPT_CC_ERRORSTACK             (105),
        KPT_CC_TIME                   (106),
        KPT_CC_OUT                    (107),
        KPT_CC_FILEMANAGER            (108),
        KPT_CC_LIST                   (109),
        KPT_CC_VECTOR                 (110),
        KPT_CC_SYSSTRINGCONTAINER     (111),
        KPT_CC_CRITICALSECTION        (112),
        KPT_CC_FILEHDR                (113),
        KPT_CC_FILEPATH               (114),
        KPT_CC_MEMORY                 (115),
        KPT_CC_FL16                   (116),
        KPT_CC_CRC                    (117),
        KPT_CC_TREE                   (118),
        KPT_CC_MAP                    (119),
        KPT_CC_UNICODEBINARYDATA      (120),
        KPT_CC_UNICODE                (121),
        KPT_CC_STRINGS                (122),
        KPT_CC_UNISTRINGCONTAINER     (123),
        KPT_CC_TEXTFILE               (124),
        KPT_CC_BINARYFILE             (125),
        KPT_CC_MEMORYFILE             (126),
        KPT_CC_BINARYSTREAM           (127),
        KPT_CC_BINARYSTORE            (128),
        KPT_CC_MEMORYSHARE            (129),
        KPT_CC_UNISTRING              (130),
        KPT_CC_SYSSTRING              (131),
        KPT_CC_STORAGE                (132),
        KPT_CC_DIRMANAGER             (133),
        KPT_CC_DIRSCAN                (134),
        KPT_CC_DLLLOADER              (135),
        ;

        // Bit number
        private int mBit;

        /**
         * The argument is the code's plain numeric value, not a bit position, and getBitNumber
         * returns it unchanged.
         */
        KPTStatusCode(int aBitNumber)
        {
            this.mBit = aBitNumber;
        }

        public int getBitNumber()
        {
            return this.mBit;
        }

    }
    /**
     * Null until KPTTypesMap runs; status codes (0 to 50) and component codes (101 to 135) share
     * this one map because their numbers do not overlap.
     */
    private static TreeMap<Integer,KPTStatusCode> mStatusMap;

    /**
     * Init the map - must be called at the early stage of initialisation
     */
    public static void KPTTypesMap()
    {
        // Each call builds a fresh map and replaces the previous one.
        mStatusMap = new TreeMap<Integer, KPTStatusCode>();
        for(KPTStatusCode statusVal : KPTStatusCode.values() )
        {
            mStatusMap.put(statusVal.getBitNumber(),statusVal);
        }
    }

    public static KPTStatusCode KPTGetStatusCode(int aStatusCode)
    {
        // Returns null for a number with no constant, such as 44, and throws NullPointerException
        // if KPTTypesMap has not run yet.
        return mStatusMap.get(aStatusCode);
    }

    public static Boolean KPTIsResultSuccess(int aStatusCode)
    {
        // Only the low 16 bits count, so component and severity are ignored: 0x00650000 (component
        // 101, status 0) gives true, while 0x00000001 gives false.
        return getSC(aStatusCode) == KPTStatusCode.KPT_SC_SUCCESS.getBitNumber() ? true : false;
    }

    /**
     * Offsets for the fields of a KPTResult:
     *  bits 31-30  severity
     *  bits 27-16  component code
     *  bits 15-00  status code
     */
    static final byte KPTRESULT_CC_OFFSET = 16;
    static final byte KPTRESULT_SV_OFFSET = 30;

    private static int getSeverityCode(int aValue)
    {
        // Keeps the two severity bits once they have been shifted down to bits 1-0.
        return aValue & 3;
    }
    private static int getComponentCode(int aValue)
    {
        // 4095 keeps the 12 component bits after the shift by 16.
        return (aValue & 4095);
    }
    private static int getStatus(int aValue)
    {
        // 65535 keeps bits 15-0, the status field.
        return (65535 & aValue);
    }
    public static int getSC(int aResult)
    {
        return getStatus(aResult);
    }
    public static int getCC(int aResult)
    {
        // For 0x00650003, shifting by 16 gives 0x65 and the mask keeps 101 (KPT_CC_HEAP); getSC on
        // the same value gives 3.
        return getComponentCode(aResult >> KPTRESULT_CC_OFFSET);
    }
    public static int getSeverity(int aResult)
        {
            // The shift is arithmetic, so a negative result fills the high bits with ones, but the
            // mask of 3 still leaves exactly the original bits 31-30: 0xC0000000 yields 3.
            return getSeverityCode(aResult >> KPTRESULT_SV_OFFSET);
        }
}
