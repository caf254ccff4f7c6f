/*
 * Handles the activation button on the Process screen. Once the form passes validation, it saves
 * the registration locally. It then sends the registrant's details, a description of the device
 * and a generated key to an activation endpoint as one HTTP GET. The screen's
 * RegistrationResponseHandler handles the reply.
 */
package com.belsanix.astroguide;

import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;

class ActivationClickListener implements View.OnClickListener 
{
	
    /**
     * This is the owning screen, which supplies the form fields, the database, the API client, the
     * root status and the version suffix. The imei and macid given at construction are passed into
     * the request unchanged.
     */
    final Process process;
    final String imei;
    final String macid;

    
    ActivationClickListener(Process process,String imei,String macid)
    { 
    	this.process = process; 
    	this.imei = imei;
    	this.macid = macid;
    }

    @Override
    public void onClick(View v)
    { 
    	if( process.validateForm() )
    	{
    		// Quotes and all whitespace are removed, so " 98 47'12" becomes "984712". This one
    		// value is both saved locally and sent as the phone parameter.
    		String areacodemobile = process.mobileEdit.getText().toString().trim().replaceAll("['\"]", "").replaceAll("\\s", "");
    		// The address and e-mail are saved as typed, without trimming or quote removal. The
    		// values sent to the server below are cleaned differently.
    		process.database.saveRegistration(process.nameEdit.getText().toString().trim(),process.addressEdit.getText().toString(),process.emailEdit.getText().toString(),areacodemobile);

    		String nameEdtParam = process.nameEdit.getText().toString().trim().replaceAll("['\"]", "");
    		String addressEdtParam =  process.addressEdit.getText().toString().trim().replaceAll("['\"]", "");
    		// Unlike the other fields, the payment text has ?, ', * and " replaced by spaces
    		// rather than removed.
    		String paymentEdtParam = process.paymentEdit.getText().toString().trim().replaceAll("[?'*\"]", " ");
    		String manufacturer = Build.MANUFACTURER; String model = Build.MODEL;
    		String rootedOrUnrooted = process.rootStatus;
    		String androidVersion = Build.VERSION.RELEASE;
    		String deviceId = imei;
    		String getmacid = macid;
    		String versionName = process.versionSuffix;
    		String emailEdtParam = process.emailEdit.getText().toString().trim().replaceAll("['\"]", "");
    		// Payment, device maker and model, root status, Android release, IMEI, MAC and version
    		// suffix are all packed into the single address parameter.
    		String addressValue = addressEdtParam+" Payment - "+paymentEdtParam+" Device - "+manufacturer+" "+model+" "+rootedOrUnrooted+" A "+androidVersion+" IMEI "+deviceId+" MAC "+getmacid+versionName;
    		// The key is derived from the mobile number with quotes removed but inner spaces kept.
    		// So "98 47" yields a key for "98 47", while the phone sent is "9847".
    		String activationCode = process.apiClient.generateKey(process.mobileEdit.getText().toString().trim().replaceAll("['\"]", ""));
    		// The base URL comes from the "server" preference, with the built-in address as the
    		// default.
    		String server = PreferenceManager.getDefaultSharedPreferences(process).getString("server", "http://www.astro-vendor.example");
    		// Every user-supplied value is passed through Uri.encode. The MAC address travels only
    		// inside the address text.
    		String URL = server + "/activation/index.php?name="+Uri.encode(nameEdtParam)+"&address="+Uri.encode(addressValue)+"&phone="+Uri.encode(areacodemobile)+"&email="+Uri.encode(emailEdtParam)+"&mac= &application=Astro-Guide-Mobile&act="+Uri.encode(activationCode);
    		// The request is asynchronous, so onClick returns before any reply arrives.
    		new com.loopj.android.http.AsyncHttpClient().get(URL,process.new RegistrationResponseHandler()); 
    	}
    }
    

}
