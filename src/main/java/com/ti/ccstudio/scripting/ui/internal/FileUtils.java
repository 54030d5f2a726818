/*
 * Writes the string to the named file as UTF-8 through Files.writeString, creating or truncating
 * the file.
 */
package com.ti.ccstudio.scripting.ui.internal;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class FileUtils {
	public static void writeContentsToFile(String fileName, String contents) throws IOException {
		Files.writeString(Paths.get(fileName), contents);
	}
}
