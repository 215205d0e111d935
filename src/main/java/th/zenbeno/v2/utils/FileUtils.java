/*
 * Static helpers that rename a file inside the Consts.CATCH_DIR directory and build a checksum
 * string from a path and file name.
 */
package th.zenbeno.v2.utils;

import java.io.File;

import th.zenbeno.loginsdk.Consts;
import th.zenbeno.loginsdk.MD5;

public class FileUtils
{

    public static void renameTextFile(String origName, String newName)
    {
        try
        {
            File dir = new File(Consts.CATCH_DIR);
            // A missing directory or source file leaves everything unchanged and reports nothing.
            if(dir.exists()){
                File origFile = new File(dir, origName);
                File newFile = new File(dir, newName);
                if(origFile.exists())
                    origFile.renameTo(newFile);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    public static String getCheckSumFile(String path, String fileName)
    {
        // Passes the joined name text, not the file's contents, to MD5.CMD5; no separator is
        // added, so "dir/" and "x.txt" give "dir/x.txt".
        return MD5.CMD5(path + fileName);
    }
}
