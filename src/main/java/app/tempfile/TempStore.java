/*
 * Keeps one file as a queue of 1024-byte blocks behind a 12-byte header holding the count, read
 * position and write position. reset rewrites the file with an empty header (0, 0, 1). readEntry
 * checks that header, returns the block at the read position and saves the advanced read position.
 * If the header is invalid, readEntry resets the file and returns null.
 */
package app.tempfile;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class TempStore {
  public static String fileName = "Temp_in.dat";
  
  public static File file;
  
  /**
   * Deletes and recreates the file, creating parent directories first. Returns whether the file
   * exists afterwards, or false on an IOException.
   */
  public static boolean reset() {
    if (file.exists())
      file.delete(); 
    if (!file.getParentFile().exists())
      file.getParentFile().mkdirs(); 
    boolean bool = false;
    RandomAccessFile randomAccessFile = null;
    try {
      file.createNewFile();
      randomAccessFile = new RandomAccessFile(file, "rw");
      randomAccessFile.seek(0L);
      // header: count, read position, write position
      randomAccessFile.writeInt(0);
      randomAccessFile.writeInt(0);
      randomAccessFile.writeInt(1);
      randomAccessFile.close();
      onReset();
      return file.exists();
    } catch (IOException iOException) {
      // The stream may never have been opened; closeQuietly skips null and ignores close errors.
      closeQuietly(randomAccessFile);
      return bool;
    } 
  }
  
  /**
   * Positions are 1-based block indices, and a read position of 0 means nothing to read. For
   * example, count 2 allows readPos 0 to 3 and writePos 1 to 3.
   */
  public static boolean isValidHeader(int count, int readPos, int writePos) {
    return (count >= 0 && count <= storage.StorageLimits.maxBlocks && readPos >= 0 && readPos <= 1 + count && writePos >= 1 && writePos <= 1 + count && writePos <= storage.StorageLimits.maxBlocks);
  }
  
  public static void onReset() {}
  
  private static void closeQuietly(RandomAccessFile raf) {
    if (raf == null)
      return; 
    try {
      raf.close();
    } catch (IOException ignored) {}
  }
  
  public static String readEntry() {
    if (file == null)
      return null; 
    if (file.exists()) {
      RandomAccessFile randomAccessFile = null;
      try {
        randomAccessFile = new RandomAccessFile(file, "rw");
        randomAccessFile.seek(0L);
        int count = randomAccessFile.readInt();
        int readPos = randomAccessFile.readInt();
        int writePos = randomAccessFile.readInt();
        if (!isValidHeader(count, readPos, writePos)) {
          randomAccessFile.close();
          reset();
          return null;
        } 
        // A freshly reset header (readPos 0), or a read position equal to the write position,
        // falls through to the final null return.
        if (readPos == 0 || readPos == writePos) {
          randomAccessFile.close();
        } else {
          // entries are 1024-byte blocks after the 12-byte header, each prefixed by its length
          int offset = 12 + (readPos - 1) * 1024 + 0;
          // For readPos 3, the length sits at 12 + 2*1024 = 2060 and the bytes start at 2064.
          randomAccessFile.seek(offset);
          byte[] bytes = new byte[randomAccessFile.readInt()];
          randomAccessFile.seek(offset + 4);
          for (int n = 0; n < bytes.length; n++)
            bytes[n] = randomAccessFile.readByte(); 
          // Decodes with the platform default charset.
          String entry = new String(bytes);
          int nextPos;
          if (count < storage.StorageLimits.maxBlocks) {
            nextPos = readPos + 1;
          } else if (readPos == storage.StorageLimits.maxBlocks) {
            // wrap around to the first block
            nextPos = 1;
          } else {
            nextPos = 1 + readPos;
          } 
          // Only the read position at byte 4 is rewritten; count and write position keep their
          // stored values.
          randomAccessFile.seek(4L);
          randomAccessFile.writeInt(nextPos);
          randomAccessFile.close();
          return entry;
        } 
      } catch (IOException iOException) {
        closeQuietly(randomAccessFile);
        return null;
      } 
    } 
    return null;
  }
  
  static {
    // Resolved once when the class loads, so later changes to fileName do not move the file.
    file = new File(storage.StorageLocation.directory, fileName);
  }
}
