/*
 * Passes a directory entry when its name contains "AG+" or when the entry is itself a directory,
 * so folders always stay listed.
 */
package com.belsanix.astroguide;

import android.app.Activity;

import java.io.File;
import java.io.FilenameFilter;

class AgFileFilter  implements FilenameFilter{
final Activity activity;
AgFileFilter(Activity h)
{
activity=h;

}
@Override
public boolean accept(File dir,String name)
{
File f = new File(dir,name);
return name.contains("AG+")||f.isDirectory();
}

}
