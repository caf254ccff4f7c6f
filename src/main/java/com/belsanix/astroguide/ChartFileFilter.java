/*
 * Lets through directories and any file whose name contains the SavedCharts file prefix, ignoring
 * case.
 */
package com.belsanix.astroguide;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ChartFileFilter implements FilenameFilter {
    final SavedCharts charts;

    ChartFileFilter(SavedCharts charts) {
        this.charts = charts;
    }

    @Override
    public boolean accept(File dir, String filename) {
        File file = new File(dir, filename);
        // quote makes the prefix match literally, so characters such as '.' are not wildcards, and
        // find allows a match anywhere in the name, so "old_" plus the prefix also passes.
        String pattern = Pattern.quote(charts.filePrefix);
        Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(filename);
        return m.find() || file.isDirectory();

    }
}
