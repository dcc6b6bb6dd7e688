/*
 * Keeps a single token string in a file named tokenfile inside the filePath directory. open
 * creates that file and any missing parent directories, then opens an input stream on it.
 * loadToken calls open and reads the whole file as UTF-8 text, and saveToken overwrites the file
 * with the new token. Both streams are held in fields so that close can release them. loadToken
 * and saveToken log their failures and do not rethrow, and after a failure loadToken returns an
 * empty string.
 */
package com.ibm.mqtt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PushTokenPersistence implements MqttPersistence {

  /**
   * This is only the default name: open replaces it, so saveToken writes to whichever name was
   * opened last.
   */
  private String tokenfile = "yypush.dat";
  /**
   * The full path is filePath + "/" + tokenfile, so leaving this empty gives "/yypush.dat".
   */
  private String filePath = "";

  private FileInputStream fin = null;
  private FileOutputStream fout = null;

  private PushTokenPersistence() {}

  PushTokenPersistence(String filePath) {
    this.filePath = filePath;
  }

  @Override
  public void close() {
    // A field is set to null only after its stream closes without error, so a stream whose close
    // fails stays referenced.
    if (fin != null) {
      try {
        fin.close();
        fin = null;
      } catch (IOException err) {
        err.printStackTrace();
        Trace.print(ILogger.ERROR, "token file close error, " + err.getMessage() + " "
            + err.getLocalizedMessage() + " " + err.toString());
      }
    }

    if (fout != null) {
      try {
        fout.close();
        fout = null;
      } catch (IOException err) {
        err.printStackTrace();
        Trace.print(ILogger.ERROR, "token file close error, " + err.getMessage() + " "
            + err.getLocalizedMessage() + " " + err.toString());
      }
    }
  }

  @Override
  public String loadToken() {
    String token = "";
    try {
      open(this.tokenfile);
      if (fin != null) {

        // The buffer is sized by available(), which for a newly opened file stream is the file's
        // length, so an empty file yields an empty token.
        byte data[] = new byte[fin.available()];
        fin.read(data);
        fin.close();
        token = new String(data, "UTF-8");
      }
    } catch (IOException err) {
      err.printStackTrace();
      Trace.print(ILogger.ERROR, "load token error, path:" + filePath + ", err:" + err.toString());
      // Release any stream that is still open, then fall back to an empty token.
      this.close();
      token = "";
    } catch (MqttPersistenceException err) {
      err.printStackTrace();
      Trace.print(ILogger.ERROR, "load token error, path:" + filePath + ", err:" + err.toString());
      this.close();
      token = "";
    } catch (Exception err) {
      err.printStackTrace();
      Trace.print(ILogger.ERROR, "load token error, path:" + filePath + ", err:" + err.toString());
      this.close();
      token = "";
    }
    return token;
  }

  @Override
  public void open(String fileName) throws MqttPersistenceException {
    // The name is stored before the file is opened, so later saveToken calls use this name even if
    // opening fails.
    this.tokenfile = fileName;
    try {
      File file = new File(this.filePath + "/" + this.tokenfile);
      if (!file.exists()) {
        File parentFile = file.getParentFile();
        // mkdirs also creates all missing ancestors, so one successful pass normally ends the
        // loop, and a failed call stops it.
        while (!parentFile.exists()) {
          boolean ret = parentFile.mkdirs();
          if (!ret) {
            System.out.println("create token parent dir error, filepath:" + this.filePath);
            break;
          }
          parentFile = parentFile.getParentFile();
        }
        // Create an empty file so the input stream below can open it; a missing parent directory
        // shows up here as an IOException.
        file.createNewFile();
      }
      fin = new FileInputStream(file);
    } catch (IOException err) {
      err.printStackTrace();
      Trace.print(ILogger.ERROR, err.getMessage() + " " + err.getLocalizedMessage() + " "
          + err.toString());
      throw new MqttPersistenceException("token file create or open exception");
    } catch (Exception err) {
      err.printStackTrace();
      Trace.print(ILogger.ERROR, "open token file error, path:" + this.filePath + ", err:"
          + err.toString());
      throw new MqttPersistenceException("token file create or open exception");
    }
  }

  @Override
  public void saveToken(String token) {
    try {
      // Passing false truncates the file, so the new token replaces the old one; the stream stays
      // in fout until close is called.
      fout = new FileOutputStream(this.filePath + "/" + this.tokenfile, false);
      if (fout != null) {
        // getBytes encodes the token with the platform default charset.
        fout.write(token.getBytes());
      }

    } catch (FileNotFoundException err) {
      err.printStackTrace();
      Trace.print(ILogger.ERROR, "save token error, path:" + filePath + ", err:" + err.toString());
      this.close();
    } catch (IOException err) {
      err.printStackTrace();
      Trace.print(ILogger.ERROR, "save token error, path:" + filePath + ", err:" + err.toString());
      this.close();
    } catch (Exception err) {
      err.printStackTrace();
      Trace.print(ILogger.ERROR, "save token error, path:" + filePath + ", err:" + err.toString());
      this.close();
    }
  }
}
