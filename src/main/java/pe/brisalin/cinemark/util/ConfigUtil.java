/*
 * Keeps a text config file named config.txt in a fixed folder on external storage and reports the
 * hardware address of the wlan0 interface. writeToFile creates the folder when absent and replaces
 * the file's contents, checkFile reports whether both folder and file exist, and readFromFile
 * returns the contents, or "" when reading fails. The instance methods share only the filename
 * field and the static PATH_PUBLIC, and each call builds fresh File objects from them.
 */
package pe.brisalin.cinemark.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class ConfigUtil {


    private static final String FOLDER_NAME = "/cmkConfig/";
    /**
     * Computed once when the class loads; being public and not final, a reassigned value is used
     * by every later call.
     */
    public static String PATH_PUBLIC = Environment.getExternalStorageDirectory() + File.separator + FOLDER_NAME + File.separator;
    private String filename = "config.txt";

    /**
     * Write to file external.
     *
     * @param data the data
     * @return false when the write failed
     */
    public boolean writeToFile(String data) {
        // Any IOException is logged and reported as false.
        try {
            Log.e("ConfigUtil","File data : "+data);
            File folder = new File(PATH_PUBLIC);
            if (!folder.exists()) {
                // If creation fails, opening the stream below throws an IOException, so the method
                // returns false.
                folder.mkdirs();
            }
            Log.d("ConfigUtil", "path "+folder.getAbsolutePath());
            File myFile = new File(folder, filename);
            // Opened without append, so any earlier contents are replaced; the writer uses the
            // platform default charset.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(myFile));
            outputStreamWriter.write(data);
            outputStreamWriter.close();

            Log.e("ConfigUtil","File write : "+myFile.getAbsolutePath());
            return true;
        }
        catch (IOException ex) {
            Log.e("ConfigUtil", "File write failed: " + ex.toString());
            return false;
        }
    }


    /**
     * Returns true only when both the folder and config.txt exist; it does not check that the file
     * is readable.
     */
    public boolean checkFile(){

        File folder = new File(PATH_PUBLIC);
        if( !folder.exists() ){
            return false;
        }

        File fconfig= new File(folder,filename);
        if( !fconfig.exists() ){
            return false;
        }
        return true;
    }

    /**
     * Read from file external string.
     *
     * @return the string
     */
    public String readFromFile() {

        String ret = "";
        try {
            File folder = new File(PATH_PUBLIC);
            File inFile = new File(folder, filename);

            FileInputStream fis = new FileInputStream(inFile);
            InputStreamReader inputStreamReader = new InputStreamReader(fis);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

            StringBuilder stringBuilder = new StringBuilder();
            String line = null;

            while ((line = bufferedReader.readLine()) != null) {
                // readLine strips line terminators; each line gets "\n" back, and the last one's
                // is dropped, so "a\nb" reads back as "a\nb".
                stringBuilder.append(line).append('\n');
            }

            fis.close();

            // An empty file leaves the builder empty, so nothing is trimmed and "" is returned.
            if (stringBuilder.length() > 0) stringBuilder.setLength(stringBuilder.length() - 1);
            ret = stringBuilder.toString();

            Log.e("ConfigUtily","DATA : "+ret);
        }
        catch (FileNotFoundException e) {
            Log.e("ConfigUtily", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("ConfigUtil", "Can not read file: " + e.toString());
        }

        return ret;
    }


    public static String getMacAddress(){

        String ret = "";
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                // Interfaces not named wlan0, ignoring case, are skipped; with no such interface
                // the loop ends and "" is returned.
                if (!intf.getName().equalsIgnoreCase("wlan0"))
                    continue;

                byte[] mac = intf.getHardwareAddress();
                if (mac==null){
                    return "";
                }

                StringBuilder buf = new StringBuilder();
                for (byte aMac : mac) {
                    // Octets are not zero-padded: bytes 0x02 and 0x1A give "2:" then "1a:", so the
                    // result is "2:1a".
                    buf.append(Integer.toHexString(aMac & 0xFF) + ":");
                }
                if (buf.length()>0) buf.deleteCharAt(buf.length()-1);
                return buf.toString();
            }
        } catch (Exception ex) {

        }
        // Any exception thrown while listing interfaces or reading the address is swallowed and ""
        // is returned.
        return ret;
    }

}
