/*
 * Deletes files and whole directory trees. deleteDirectory and forceDelete call each other, so
 * each directory is emptied child by child before the directory itself is removed.
 */
package com.thoughtworks.zion.host.utils.basic;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * File deletion helpers.
 */
public final class FileUtils {

  private FileUtils() {
  }

  /**
   * Deletes the directory and everything in it. A directory that does not exist is left alone.
   */
  public static void deleteDirectory(File directory) throws IOException {
    if (!directory.exists()) {
      return;
    }
    File[] files = directory.listFiles();
    // listFiles gives null when the path is not a readable directory or an I/O error occurs. That
    // case throws rather than being treated as an empty directory.
    if (files == null) {
      throw new IOException("Failed to list contents of " + directory);
    }
    for (File file : files) {
      forceDelete(file);
    }
    // Reached only after every child is gone. A child that fails throws earlier and leaves the
    // tree partly deleted.
    if (!directory.delete()) {
      throw new IOException("Unable to delete directory " + directory + ".");
    }
  }

  /**
   * Deletes a file, or a directory with everything in it.
   */
  public static void forceDelete(File file) throws IOException {
    if (file.isDirectory()) {
      deleteDirectory(file);
    } else {
      // Checked before delete so that a false result can be told apart: a file that was absent
      // gives FileNotFoundException, and a file that was present but stayed gives IOException.
      boolean filePresent = file.exists();
      if (!file.delete()) {
        if (!filePresent) {
          throw new FileNotFoundException("File does not exist: " + file);
        }
        throw new IOException("Unable to delete file: " + file);
      }
    }
  }
}
