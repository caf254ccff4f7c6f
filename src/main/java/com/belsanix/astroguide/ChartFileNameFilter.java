/*
 * Accepts a file name when it contains the backup task's key prefix as literal text, ignoring
 * case, and accepts every directory whatever its name.
 */
package com.belsanix.astroguide;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ChartFileNameFilter implements FilenameFilter{
    final  Settings.BackupTask settings;

    ChartFileNameFilter(Settings.BackupTask backupTask) {settings =backupTask;}

    @Override public boolean accept(File dir,  String name) {
        File file =new File(dir,name);
        Pattern p=Pattern.compile(Pattern.quote(settings.outer.keyPrefix),Pattern.CASE_INSENSITIVE);
        Matcher m=p.matcher(name);
        return m.find()||file.isDirectory();
    }
}
