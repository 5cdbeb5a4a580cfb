/*
 * Reads popup key definitions from compiled XML resources into static maps from a key string to
 * the list of characters offered for it. The constructor stores the Resources and then calls
 * loadKeyMaps. loadKeyMaps builds fresh maps and runs the pull parser over each resource in turn.
 * The parser collects strings under the most recent key and hands each finished group to
 * putValuesInsideMap. Because the maps are static, creating another instance replaces them for
 * every reader. After a parse error the maps keep whatever was added before the failure.
 */
package com.selrino.adpt.selrino;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.widget.TextView;

import com.selrino.adpt.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ResourceParserActivity {

    public TextView        selection;

    /**
     * Shared by every instance and every caller. loadKeyMaps replaces it with a new map rather
     * than clearing it, so code holding the old reference keeps seeing the earlier contents.
     */
    public static Map <String, ArrayList <String > > keyMaps             = null;
    private static Map <String, ArrayList <String > > keyMapsEmoji       = null;
    /**
     * Filled from the accentpopupkeys resource by the same parser, so like keyMaps each list
     * begins with the "X" entry that putValuesInsideMap adds.
     */
    public static Map <String, ArrayList <String > > accentedKeyMaps     = null;
    public String TitleKey;
    public Map <String, String> map      = new HashMap <String, String>();
    public String               key;
    public ArrayList <String>   valueList = null;
    public String               value;
    SharedPreferences           settings;

    /**
     * Counts opening outer dict tags across every resource this instance parses and is never
     * reset. If each of the three resources has one outer dict, it is 3 after one loadKeyMaps run
     * and 6 after a second run.
     */
    public int                  dictCount = 0;
    final String                TAG;
    private Resources           res;
    Context ctx;

    public ResourceParserActivity( Resources res, Context ctx ) {
        TAG = "ResourceParserActivity";
        this.res = res;
        this.ctx = ctx;
        // Runs after res is assigned, because parsing reads the resources through it. Loading in
        // the constructor means the static maps are filled as soon as an instance exists, unless
        // parsing failed.
        loadKeyMaps();
    }

    /**
     * Parse and I/O errors are printed and swallowed, so callers get no signal. The three calls
     * share one try block, so a failure in one resource also skips the resources after it.
     */
    public void loadKeyMaps() {
        // Fresh maps are created before parsing because getEventsFromAnXML adds into the map it is
        // given and returns that same object; without this, a second load would add to the first
        // load's keyMaps and accentedKeyMaps.
        keyMaps = new HashMap <String, ArrayList <String > >();
        keyMapsEmoji = new HashMap <String, ArrayList <String >>();
        accentedKeyMaps = new HashMap <String, ArrayList <String > >();

        try {
            keyMaps = getEventsFromAnXML( keyMaps, R.xml.popupkeys );
            keyMapsEmoji = getEventsFromAnXML( keyMaps, R.xml.popup_emoji );
            accentedKeyMaps = getEventsFromAnXML( accentedKeyMaps, R.xml.accentpopupkeys );
            System.out.println( "values from xml load finish" );
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the resource as a nested dict tree. The first dict opens the outer level. Each key
     * inside it names an entry, and a dict nested inside the outer one holds that entry's strings.
     * The map argument is filled in place and returned. Example:
     * <dict><key>a</key><dict><string>á</string><string>à</string></dict></dict> adds "a" -> [X,
     * á, à].
     */
    private Map <String, ArrayList <String > > getEventsFromAnXML( Map <String, ArrayList <String > > keyMaps, int resId )
            throws XmlPullParserException, IOException {
        XmlResourceParser xpp = res.getXml( resId );
        // isInDict marks that the outer dict is open. nextValue marks that a value dict is open,
        // which is the state in which a closing dict tag completes a key's list.
        boolean isInDict = false;
        boolean nextValue = false;
        // 0: no open tag, 1: inside a "key" tag, 2: inside any other tag
        int tagState = 0;
        int type = -1;

        type = xpp.getEventType();
        // Every branch leaves the parser on an event that the final next() can step past. The
        // string branch advances on its own to the string's END_TAG, so that closing tag never
        // reaches the END_TAG branch.
        while (type != XmlPullParser.END_DOCUMENT) {
            if (type == XmlPullParser.START_TAG) {
                if (xpp.getName().equals( "dict" )) {
                    // A dict seen while the outer one is open is taken as the value container.
                    // Deeper nesting is not tracked separately, so any inner dict just sets
                    // nextValue again.
                    if (isInDict == false) {
                        isInDict = true;
                        dictCount++;
                    } else {
                        nextValue = true;
                    }
                } else if (xpp.getName().equals( "key" )) {
                    // The key's text arrives as a separate TEXT event on a later iteration, where
                    // state 1 tells the TEXT branch to capture it.
                    tagState = 1;
                } else {
                    // Any other tag, string included, sets state 2 so that the next TEXT event is
                    // dropped instead of being read as a key.
                    tagState = 2;
                    if (xpp.getName().equals( "string" )) {
                        // The string's content is read here instead of in the TEXT branch: the
                        // text is taken and the parser moves onto the closing tag. If the text is
                        // followed by anything but END_TAG, for example a child element, an
                        // exception is thrown and it ends the whole parse.
                        type = xpp.next();
                        if (type == XmlPullParser.TEXT) {
                            value = xpp.getText();
                            type = xpp.next();
                            if (type != XmlPullParser.END_TAG) {
                                throw new XmlPullParserException(
                                        "event TEXT it must be immediately followed by END_TAG", xpp, null );
                            }
                        } else if (type == XmlPullParser.END_TAG) {
                            // An empty element such as <string/> yields an empty value.
                            value = "";
                        }
                        // Emoji values are written as :-) followed by a hex code, i.e :-)1F
                        if (value.startsWith( ":-)" )) {
                                // Only values longer than the three-character marker are
                                // converted; a bare ":-)" is stored as is.
                                if (value.length() > 3) {
                                    value = value.substring( 3, value.length() );
                                    // Cases match exact text: uppercase hex without leading zeros.
                                    // A suffix such as "0A" or "1f" matches no case, and the
                                    // suffix itself is stored as the value.
                                    switch (value) {
                                        case "0":
                                            value = "\uD83D\uDE00";
                                            break;
                                        case "1":
                                            value = "\uD83D\uDE01";
                                            break;
                                        case "2":
                                            value = "\uD83D\uDE02";
                                            break;
                                        case "3":
                                            value = "\uD83D\uDE03";
                                            break;
                                        case "4":
                                            value = "\uD83D\uDE04";
                                            break;
                                        case "5":
                                            value = "\uD83D\uDE05";
                                            break;
                                        case "6":
                                            value = "\uD83D\uDE06";
                                            break;
                                        case "7":
                                            value = "\uD83D\uDE07";
                                            break;
                                        case "8":
                                            value = "\uD83D\uDE08";
                                            break;
                                        case "9":
                                            value = "\uD83D\uDE09";
                                            break;
                                        case "A":
                                            value = "\uD83D\uDE0A";
                                            break;
                                        case "B":
                                            value = "\uD83D\uDE0B";
                                            break;
                                        case "C":
                                            value = "\uD83D\uDE0C";
                                            break;
                                        case "D":
                                            value = "\uD83D\uDE0D";
                                            break;
                                        case "E":
                                            value = "\uD83D\uDE0E";
                                            break;
                                        case "F":
                                            value = "\uD83D\uDE0F";
                                            break;
                                        case "10":
                                            value = "\uD83D\uDE10";
                                            break;
                                        case "11":
                                            value = "\uD83D\uDE11";
                                            break;
                                        case "12":
                                            value = "\uD83D\uDE12";
                                            break;
                                        case "13":
                                            value = "\uD83D\uDE13";
                                            break;
                                        case "14":
                                            value = "\uD83D\uDE14";
                                            break;
                                        case "15":
                                            value = "\uD83D\uDE15";
                                            break;
                                        case "16":
                                            value = "\uD83D\uDE16";
                                            break;
                                        case "17":
                                            value = "\uD83D\uDE17";
                                            break;
                                        case "18":
                                            value = "\uD83D\uDE18";
                                            break;
                                        case "19":
                                            value = "\uD83D\uDE19";
                                            break;
                                        case "1A":
                                            value = "\uD83D\uDE1A";
                                            break;
                                        case "1B":
                                            value = "\uD83D\uDE1B";
                                            break;
                                        case "1C":
                                            value = "\uD83D\uDE1C";
                                            break;
                                        case "1D":
                                            value = "\uD83D\uDE1D";
                                            break;
                                        case "1E":
                                            value = "\uD83D\uDE1E";
                                            break;
                                        case "1F":
                                            value = "\uD83D\uDE1F";
                                            break;
                                        case "20":
                                            value = "\uD83D\uDE20";
                                            break;
                                        case "21":
                                            value = "\uD83D\uDE21";
                                            break;
                                        case "22":
                                            value = "\uD83D\uDE22";
                                            break;
                                        case "23":
                                            value = "\uD83D\uDE23";
                                            break;
                                        case "24":
                                            value = "\uD83D\uDE24";
                                            break;
                                        case "25":
                                            value = "\uD83D\uDE25";
                                            break;
                                        case "26":
                                            value = "\uD83D\uDE26";
                                            break;
                                        case "27":
                                            value = "\uD83D\uDE27";
                                            break;
                                        case "28":
                                            value = "\uD83D\uDE28";
                                            break;
                                        case "29":
                                            value = "\uD83D\uDE29";
                                            break;
                                        case "2A":
                                            value = "\uD83D\uDE2A";
                                            break;
                                        case "2B":
                                            value = "\uD83D\uDE2B";
                                            break;
                                        case "2C":
                                            value = "\uD83D\uDE2C";
                                            break;
                                        case "2D":
                                            value = "\uD83D\uDE2D";
                                            break;
                                        case "2E":
                                            value = "\uD83D\uDE2E";
                                            break;
                                        case "2F":
                                            value = "\uD83D\uDE2F";
                                            break;
                                        case "30":
                                            value = "\uD83D\uDE30";
                                            break;
                                        case "31":
                                            value = "\uD83D\uDE31";
                                            break;
                                        case "32":
                                            value = "\uD83D\uDE32";
                                            break;
                                        case "33":
                                            value = "\uD83D\uDE33";
                                            break;
                                        case "34":
                                            value = "\uD83D\uDE34";
                                            break;
                                        case "35":
                                            value = "\uD83D\uDE35";
                                            break;
                                        case "36":
                                            value = "\uD83D\uDE36";
                                            break;
                                        case "37":
                                            value = "\uD83D\uDE37";
                                            break;
                                        case "38":
                                            value = "\uD83D\uDE38";
                                            break;
                                        case "39":
                                            value = "\uD83D\uDE39";
                                            break;
                                        case "3A":
                                            value = "\uD83D\uDE3A";
                                            break;
                                        case "3B":
                                            value = "\uD83D\uDE3B";
                                            break;
                                        case "3C":
                                            value = "\uD83D\uDE3C";
                                            break;
                                        case "3D":
                                            value = "\uD83D\uDE3D";
                                            break;
                                        case "3E":
                                            value = "\uD83D\uDE3E";
                                            break;
                                        case "3F":
                                            value = "\uD83D\uDE3F";
                                            break;
                                        case "40":
                                            value = "\uD83D\uDE40";
                                            break;
                                        case "41":
                                            value = "\uD83D\uDE41";
                                            break;
                                        case "42":
                                            value = "\uD83D\uDE42";
                                            break;
                                        case "45":
                                            value = "\uD83D\uDE45";
                                            break;
                                        case "46":
                                            value = "\uD83D\uDE46";
                                            break;
                                        case "47":
                                            value = "\uD83D\uDE47";
                                            break;
                                        case "48":
                                            value = "\uD83D\uDE48";
                                            break;
                                        case "49":
                                            value = "\uD83D\uDE49";
                                            break;
                                        case "4A":
                                            value = "\uD83D\uDE4A";
                                            break;
                                        case "4B":
                                            value = "\uD83D\uDE4B";
                                            break;
                                        case "4C":
                                            value = "\uD83D\uDE4C";
                                            break;
                                        case "4D":
                                            value = "\uD83D\uDE4D";
                                            break;
                                        case "4E":
                                            value = "\uD83D\uDE4E";
                                            break;
                                        case "4F":
                                            value = "\uD83D\uDE4F";
                                            break;
                                    }
                            }
                        }

                        // Appends to the list opened by the most recent key, so a key must come
                        // before its strings. The values reach the map only when the value dict
                        // closes.
                        valueList.add( value );
                    }
                }
            } else if (type == XmlPullParser.END_TAG) {
                if (xpp.getName().equals( "dict" )) {
                    // Closing the outer dict only clears isInDict. Closing a value dict stores the
                    // collected list under the current key.
                    if (isInDict == true && nextValue != true) {
                        isInDict = false;
                    } else {
                        nextValue = false;


                        // The list object itself goes into the map. valueList keeps pointing at it
                        // until the next captured key creates a new list.
                        putValuesInsideMap( keyMaps, key, valueList );
                    }
                }
            } else if (type == XmlPullParser.TEXT) {
                // Only the first TEXT event after a key or other tag is acted on; the state then
                // returns to 0, so later text is ignored.
                if (tagState == 1) {
                    // Keys are captured only at the outer level; the text of a key tag inside a
                    // value dict is ignored. A new list is created here so that each key starts
                    // empty.
                    if (isInDict == true && nextValue != true) {
                        key = xpp.getText();
                        valueList = new ArrayList <String>();
                    }
                    tagState = 0;
                } else if (tagState == 2) {
                    tagState = 0;
                }
            }
            type = xpp.next();
        }
        xpp.close();
        // Returns the same map object that was passed in, now holding the added entries.
        return keyMaps;
    }

    // Stores the value list under its key, with "X" as first entry
    private void putValuesInsideMap( Map <String, ArrayList <String > > targetMap, String mapKey, ArrayList <String> values ) {
        // Inserting at index 0 shifts the parsed values right, so [á, à] becomes [X, á, à], and
        // the list is changed in place. put replaces any earlier list for the same key, so a
        // repeated key keeps only its last group.
        values.add( 0, "X" );
        targetMap.put( mapKey, values );
    }
}
