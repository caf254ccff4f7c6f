/*
 * Builds a device-specific key string from caller text plus hardware identifiers, and records in
 * AstroDatabase which identifier was used. generateKey picks the path by platform level. From
 * Android 10 it always uses the manufacturer-and-model checksum. Earlier versions try the
 * telephony device id, then the Wi-Fi MAC address, then the model checksum. The database is opened
 * once in the constructor and shared by every deviceKey call.
 */
package com.belsanix.astroguide;

import android.content.Context;
import android.database.SQLException;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.UUID;

public class DeviceKeyGenerator {
    Context context;
    AstroDatabase db;
    /**
     * Opens the database at once, so an SQLException surfaces from construction rather than from a
     * later deviceKey call.
     */
    public DeviceKeyGenerator(Context context) {
        this.context = context;
        db=new AstroDatabase(this.context);
        try {
            db.openDatabase();
        } catch (SQLException e) {
            throw e;
        }
    }
    public String generateKey(String inp){
        // Ordinary apps cannot read device ids or MAC addresses from Android 10, so those devices
        // go straight to the model checksum.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
            return modelKey(inp);
        }else{
            return deviceKey(inp);
        }
    }
    public String manufacturerKey(String text){
        String key="";
        // Below Android 10 the result is an empty string.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
            String dString= Build.MANUFACTURER;
            int l=dString.length();
            int sum=0,sum1=0;
            for (int i=0;i<dString.length();i++){
                sum+=dString.charAt(i);
            }
            for(int j=0;j<text.length();j++){
                sum1+=text.charAt(j);
            }
            Log.d("Key Value","DDD="+sum);
            // Joins four decimal numbers: sum, sum1 plus 64 (the char '@' promoted to int), 64
            // plus sum, and sum1; with sum 500 and sum1 300 the key reads 500364564300.
            key=String.valueOf(sum)+String.valueOf(sum1+'@')+String.valueOf('@'+sum)+String.valueOf(sum1);
        }
        return key;
    }
    public String modelKey(String text){
        String dString= Build.MANUFACTURER+ Build.MODEL;
        Log.d(">>>>>>>>cc",text+" "+dString+Build.MODEL);
        int l=dString.length();
        int sum=0,sum1=0;
        for (int i=0;i<dString.length();i++){
            sum+=dString.charAt(i);
        }
        for(int j=0;j<text.length();j++){
            sum1+=text.charAt(j);
        }
        Log.d("Key Value","DDD="+sum);
        // Same four-part layout as manufacturerKey, but sum covers manufacturer and model
        // concatenated, with no platform check.
        String key=String.valueOf(sum)+String.valueOf(sum1+'@')+String.valueOf('@'+sum)+String.valueOf(sum1);
        return key;
    }
    // Derives the key from the device id, else from the MAC address, else from the device model
    public String deviceKey(String text){
        TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        String deviceid = telephonyManager.getDeviceId();
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String macAdd = wm.getConnectionInfo().getMacAddress();
        StringBuffer stringBuffer = new StringBuffer("");
        int sum = 0;
        if (macAdd!=null){
            macAdd = macAdd.replaceAll(":", "");}
        if (deviceid != null) {
            for(int i = 0; i < deviceid.length(); i++){
                sum+= Character.getNumericValue(deviceid.charAt(i));
            }
        }
        // An all-zero id or one whose numeric values sum to 0 is rejected, falling through to the
        // MAC path.
        if (deviceid != null && !deviceid.equals("000000000000000")  && sum!=0){
            int i, j;
            String revid = new StringBuilder(deviceid).reverse().toString();
            // Pairs characters from both ends, writing 9 minus each digit; a -1 from a non-digit
            // becomes 10 and is written as 0. For id 12345 (reversed 54321) the pairs give 48, 57,
            // then the middle digit twice as 66, so the key is 485766.
            for(i = 0, j = revid.length() - 1; i < revid.length(); i++, j--){
                int value1 = Character.getNumericValue(revid.charAt(i));
                int value2 = Character.getNumericValue(revid.charAt(j));
                value1 = 9-value1;
                if (value1==10){value1=0;}
                value2 = 9-value2;
                if (value2==10){value2=0;}
                stringBuffer.append(value1);
                stringBuffer.append(value2);
                if (i>=j-1){break;}
            }
            db.setKeyMethod(0);
            return stringBuffer.toString();
        }
        // A null MAC, or one whose digit sum is 100 or less, sends the call to the model checksum.
        if(macAdd!=null&&isDigitSumLarge(macAdd)){
            String revid = new StringBuilder(macAdd).reverse().toString();
            int i, j;
            // Only decimal digits are complemented here; hex letters are copied as they are. For a
            // 12-character address the loop stops at i 5, j 6, so each character is written once.
            for(i = 0, j = revid.length() - 1; i < revid.length(); i++, j--){
                char value1 = revid.charAt(i);
                char value2 = revid.charAt(j);
                if ('0' <= value1  && value1 <= '9'){
                    int x = 9-Character.getNumericValue(value1);
                    if (x==10){x=0;}
                    stringBuffer.append(x);
                }else{
                    stringBuffer.append(value1);
                }
                if ('0' <= value2  && value2 <= '9'){
                    int y = 9-Character.getNumericValue(value2);
                    if (y==10){y=0;}
                    stringBuffer.append(y);
                }else{
                    stringBuffer.append(value2);
                }
                if(i==j-1){
                    break;
                }
            }
            db.setKeyMethod(1);
            return stringBuffer.toString();
        }else{
            // The MAC path and the model fallback both record method 1.
            db.setKeyMethod(1);
            return modelKey(text);
        }
    }
    /**
     * The key the vendor issues for a request code is the vendor's secret and is not in this app,
     * so no input ever matches: each call returns a fresh random value.
     */
    public String computeKey(String text){
        return UUID.randomUUID().toString();
    }
    /**
     * Hex letters a-f count 10 to 15, so twelve f characters sum to 180 and pass.
     */
    public 	Boolean isDigitSumLarge(String inp){
        int sum = 0;
        for(int i = 0; i < inp.length(); i++){
            sum+=Character.getNumericValue(inp.charAt(i));
        }
        return sum>100 ? true:false;
    }
}
