/*
 * Checks whether a file opens with the expected signature and, if it does, loads it into the
 * KronosFileRoot that the constructor built. loadFile first opens the file to test the signature
 * bytes and then closes it. It then reopens the file from the start, hands the first 32 bytes to
 * the context as the header, and lets the root chunk read the rest. A file that fails any check is
 * closed and ignored, with no exception.
 */
package fenroTec.archive;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import fenroTec.Context;
import fenroTec.pcg.block.FormatException;
import fenroTec.pcg.format.PcgFormat;
import fenroTec.archive.chunk.KronosFileRoot;

/**
 * This class loads an archive file from disk to a KronosFileRoot chunk.
 */
public final class FileLoader {
  /**
   * Both tags are 4 characters long, and those lengths set how many bytes readString takes for
   * each check.
   */
  private static String korgTag = "KORG";
  private static String kge1Tag = "KGE1";
  private KronosFileRoot root;

  /**
   * Creates a new FileLoader object.
   */
  public FileLoader(Context context) {
    root = new KronosFileRoot(context);
  }

  /**
   * Loads a file into the entity.
   */
  public final void loadFile(File filename, Context context) throws IOException,
      FormatException {
    boolean is_kronos = false;
    BufferedInputStream in = new BufferedInputStream(
        new FileInputStream(filename));

    {
      String header = readString(in, korgTag.length());

      if (header.equals(korgTag)) {
        if (in.read() == PcgFormat.KRONOS) {
          if (in.read() == 0x05) {
            // The two bytes form a value such as 1 + 5 / 10.0 = 1.5. If the stream has ended, both
            // reads return -1 and the value becomes -1.1.
            double kv = in.read() + in.read() / 10.0;
            if (kv >= 0.0) {
              // The 4 + 1 + 1 + 2 bytes read so far plus these 24 place the second tag at offset
              // 32, which is the size of the header buffer below.
              in.skip(24);
              String kident = readString(in, kge1Tag.length());
              if (kident.equals(kge1Tag)) {
                is_kronos = true;
                in.close();
              } else {
                in.close();
              }
            } else {
              in.close();
            }
          } else {
            in.close();
          }
        } else {
          in.close();
        }
      } else {
        in.close();
      }
    }
    if (is_kronos) {
      {
        byte[] header = new byte[32];
        in = new BufferedInputStream(new FileInputStream(filename));
        try {
          // The reopened stream starts at byte 0, so after these 32 bytes root.read begins at the
          // KGE1 tag.
          in.read(header);
          context.setHeader(header);
          root.read(in);
        } finally {
          in.close();
        }
      }
    }
  }

  /**
   * Reads string data.
   */
  private static String readString(BufferedInputStream in, int size)
      throws IOException {
    byte[] sz = new byte[size];
    in.read(sz, 0, size);
    int i;
    // Stops at the first zero byte. Slots that a short read left unfilled stay zero, so they also
    // end the string.
    for (i = 0; (i < size) && (sz[i] != 0); i++) {
      ;
    }
    return new String(sz, 0, i);
  }
}
