/*
 * Keeps one password in a hidden ".pwd" file in the app's files directory. readPassword decrypts
 * the file through DesUtil, writePassword writes the given string into it, and clearPassword
 * deletes it. The static initializer fixes the file location once, the first time the class is
 * used.
 */
package com.daldato.zebra.activity.config.pwd;

import com.welrovex.chaos.helper.utils.FileUtils;
import com.daldato.zebra.application.Application;
import com.daldato.zebra.utils.DesUtil;

import java.io.File;

public class PasswordStore {

    /**
     * Set once at class load. Application.getInstance() must already return an instance, or the
     * initializer fails and the class cannot be used.
     */
    static final File passwordFile;

    static {
        File dataFileDir = Application.getInstance().getFilesDir();
        if (!dataFileDir.exists()) {
            dataFileDir.mkdirs();
        }
        passwordFile = new File(dataFileDir, ".pwd");
    }

    public static String readPassword() {
        if(passwordFile.exists()) {
            try {
                String encryptedPwd = FileUtils.readFileToString(passwordFile);

                if(encryptedPwd != null) {
                    return DesUtil.decrypt(encryptedPwd);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any read or decrypt failure deletes the file, so this call and later ones return
                // null, which SetPwdActivity treats as no password set.
                passwordFile.delete();
            }
        }
        return null;
    }

    public static void writePassword(String password) {
        FileUtils.writeStringToFile(password, passwordFile);
    }

    public static void clearPassword() {
        if(passwordFile.exists()) {
            passwordFile.delete();
        }
    }

}
