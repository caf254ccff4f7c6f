/*
 * Accepts a file when its name contains "AG+" or when it is a directory, so folders stay listed
 * and can be browsed into.
 */
package com.belsanix.astroguide;

import java.io.File;
import java.io.FilenameFilter;

class AgFilenameFilter implements FilenameFilter {

    final Poruthaminput poruthaminput;

    AgFilenameFilter(Poruthaminput poruthaminput) {
        this.poruthaminput = poruthaminput;
    }

    @Override
    public boolean accept(File dir, String filename) {
        File sel = new File(dir, filename);
        return filename.contains("AG+") || sel.isDirectory();
    }
}
