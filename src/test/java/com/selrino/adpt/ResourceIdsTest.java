package com.selrino.adpt;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * Every resource aapt built keeps the id that the committed R.java gives it (res/values/public.xml
 * pins them).
 */
public class ResourceIdsTest {

	@Test
	public void builtIdsMatchRJava() throws Exception {
		for (String line : Files.readAllLines(Paths.get("target/android/gen/R.txt"))) {
			String[] f = line.split(" ");
			if (!f[0].equals("int")) {
				continue;
			}
			// A resource that R.java does not name (one used only by other resources) has no id to keep.
			try {
				Class<?> type = Class.forName("com.selrino.adpt.R$" + f[1]);
				assertEquals(f[1] + "." + f[2], (int) Long.decode(f[3]).longValue(), type.getField(f[2]).getInt(null));
			} catch (ClassNotFoundException | NoSuchFieldException e) {
				continue;
			}
		}
	}
}
