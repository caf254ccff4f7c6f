package com.belsanix.astroguide;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Prasna shadvargam: the rasi, hora, drekkana, navamsa, dwadasamsa and trimsamsa signs of the 11
 * planets-table rows, which PlanetIconFragment wrote for the prasna moment. lastHtml is kept for
 * the print tab.
 */
public class SapthaFragment extends androidx.fragment.app.Fragment {
	static String lastHtml;
	AstroDatabase database;

	/**
	 * Signs 0-11 of the six vargas for a sidereal longitude.
	 */
	static int[] vargas(double longitude) {
		int sign = (int) (longitude / 30.0);
		double degree = longitude - sign * 30.0;
		boolean odd = sign % 2 == 0;
		// hora: odd signs give the Sun's (Leo) then the Moon's (Cancer) half, even signs the reverse
		int hora = (degree < 15.0) == odd ? 4 : 3;
		int trimsamsa;
		if (odd) {
			trimsamsa = degree < 5 ? 0 : degree < 10 ? 10 : degree < 18 ? 8 : degree < 25 ? 2 : 6;
		} else {
			trimsamsa = degree < 5 ? 1 : degree < 12 ? 5 : degree < 20 ? 11 : degree < 25 ? 9 : 7;
		}
		return new int[] {sign, hora, (sign + 4 * (int) (degree / 10.0)) % 12, (int) (longitude * 9.0 / 30.0) % 12,
				(sign + (int) (degree / 2.5)) % 12, trimsamsa};
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		database = ((Prasnam) getActivity()).database;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment1, container, false);
		Cursor settings = database.getSettings();
		StringBuilder html = new StringBuilder("<style type='text/css'>@font-face {font-family: 'MyFont';src: url('file:///android_asset/" + settings.getString(19) + "');}body{margin:0;padding:0;}body,table.TBShadvarga {font-family:'MyFont';font-size:" + settings.getInt(15) + "}</style>");
		settings.close();
		// പ്രശ്നഷഡ്വർഗ്ഗം; ഗ്രഹം, രാശി, ഹോര, ദ്രേക്കാണം, നവാംശം, ദ്വാദശാംശം, ത്രിംശാംശം
		html.append("<body><table class='TBShadvarga' width='100%' border='1' cellspacing='0'><tr><td colspan=7 style='background-color:#996600;color:#fff;padding:2'><b>\u0d2a\u0d4d\u0d30\u0d36\u0d4d\u0d28\u0d37\u0d21\u0d4d\u0d35\u0d30\u0d4d\u200d\u0d17\u0d4d\u0d17\u0d02</b></td></tr>"
				+ "<tr><td>\u0d17\u0d4d\u0d30\u0d39\u0d02</td><td>\u0d30\u0d3e\u0d36\u0d3f</td><td>\u0d39\u0d4b\u0d30</td><td>\u0d26\u0d4d\u0d30\u0d47\u0d15\u0d4d\u0d15\u0d3e\u0d23\u0d02</td><td>\u0d28\u0d35\u0d3e\u0d02\u0d36\u0d02</td><td>\u0d26\u0d4d\u0d35\u0d3e\u0d26\u0d36\u0d3e\u0d02\u0d36\u0d02</td><td>\u0d24\u0d4d\u0d30\u0d3f\u0d02\u0d36\u0d3e\u0d02\u0d36\u0d02</td></tr>");
		for (int row = 1; row <= 11; row++) {
			Cursor planet = database.getPlanet(row);
			html.append("<tr><td>" + planet.getString(2) + "</td>");
			for (int sign : vargas(planet.getDouble(6))) {
				Cursor rasi = database.getSign(sign + 1);
				html.append("<td>" + rasi.getString(4) + "</td>");
				rasi.close();
			}
			planet.close();
			html.append("</tr>");
		}
		lastHtml = html + "</table></body><br/><br/>";
		WebView wv = (WebView) view.findViewById(R.id.wv);
		wv.getSettings().setBuiltInZoomControls(true);
		wv.loadDataWithBaseURL(null, lastHtml, "text/html", "UTF-8", null);
		return view;
	}
}
