/*
 * Renders a dasha timeline as HTML in a WebView. onCreate reads settings and the birth date from
 * the shared database, picks the starting lord from planet 3's value and back-dates that period's
 * start by the part already elapsed at birth. onCreateView then builds nine main periods, each
 * followed by its result text and nine sub-periods, and also keeps the markup in the static s3.
 * gender selects the text column, 3 for "Male" and 4 otherwise.
 */
package com.belsanix.astroguide;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import java.util.Calendar;

public class HoroscopeFragment2 extends Fragment {

	WebView wv;
   static String s3;
   static AstroDatabase tladapter;
   /**
    * cal1 is scratch state shared by onCreate, buildPeriods and buildSubPeriods, each of which
    * overwrites it; cal2 holds the birth date and is only read after getPheadDate sets it.
    */
   Calendar cal1 = Calendar.getInstance(),cal2;
   int d,m,y;
   Double psd;
   Double ydfactor;
   int gender;
   int hordash,startyear,startmonth,startday;
   int fontSize;
   String fontFile;

   /**
    * Column 9 is the factor that turns dasha lengths into days; columns 15 and 19 feed the CSS
    * font. This must run before onCreateView.
    */
   private void readDates() {
       Cursor cur = tladapter.getSettings();
       ydfactor = cur.getDouble(9);
       fontSize=cur.getInt(15);
       fontFile=cur.getString(19);
       cur.close();
   }
   private void openDatabase() {
       tladapter=Horoscope.dbHelper;

   }
    /**
     * The stored month is 1-based, hence m-1; time-of-day fields keep the current time. Cloning
     * into cal2 keeps the birth date apart from later edits to cal1.
     */
    private void getPheadDate() {
        Cursor cur=tladapter.getHoroscopeData();
        y=cur.getInt(2);m=cur.getInt(3);d=cur.getInt(4);
        cal1.set(cal1.DAY_OF_MONTH, d); cal1.set(cal1.MONTH, m-1); cal1.set(cal1.YEAR, y);
        cal2 = (Calendar) cal1.clone();
        cur.close();
    }
    @Override
    public void onDestroyView() {
		super.onDestroyView();
        wv=null;
    }

    @Override
    public void onPause() {
        super.onPause();
       wv.stopLoading();
    }




    @Override
	public View onCreateView(LayoutInflater inflater,	ViewGroup container, Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.fragment1, container, false);
		wv=(WebView) v.findViewById(R.id.wv);
        wv.getSettings().setBuiltInZoomControls(true);
        String styleText = "<style type='text/css'>@font-face {" +
                "font-family: 'MyFont';" +
                "src: url('file:///android_asset/"+fontFile+"');" +
                "}body{margin:0;padding:0;font-family:'MyFont';word-break: break-all;" +
                "font-size:"+fontSize+"}.band{background-color:#996600;color:#fff;width:100%;font-weight:bold;}" +
                ".bold{font-weight:bold;} b{font-family: MyFont;}.</style><body>" +
                "<div class='band'>ദശാപഹാരഫലം</div>";

        // buildPeriods runs twice, once for display and once for s3; both start from the same
        // fields, so the two outputs match.
        wv.loadDataWithBaseURL(null, styleText+buildPeriods(hordash) + "<br/><br/></body>","text/html", "UTF-8", null);
        s3=styleText+buildPeriods(hordash)+"</body>";
         return v;
	}
    /**
     * md1 is a "d-m-yyyy" start date. Nine sub-periods start from the main lord, each lasting
     * subLength*mdYDF*ydfactor/120 days; e.g. 20*7*365.25/120 ≈ 426 days.
     */
    public String buildSubPeriods(String md1,String mahaDashaLord)
    {
        StringBuilder result = new StringBuilder();
        result.append("<div style='margin-left: 20px;'>");
        String[] mdStart=md1.split("-");
        int substartyear=Integer.parseInt(mdStart[2]);
        int substartmonth=Integer.parseInt(mdStart[1])-1;
        int substartday=Integer.parseInt(mdStart[0]);
        cal1.set(substartyear, substartmonth, substartday);
        boolean isAfter=false;
        // isAfter means the main period was already running at birth, so sub-periods that ended
        // before birth are skipped.
        if (cal2.after(cal1)){
            isAfter=true;
        }
        else
        {
            isAfter=false;
        }
        Cursor cur=tladapter.getDasaRowByName(mahaDashaLord);
        int tlpos=cur.getInt(0);
        String dbLord2=cur.getString(6);
        double mdYDF=cur.getInt(2);
        cur.close();
        double days=0.0;
        int month=substartmonth,day=substartday,year=substartyear;
        boolean specialMdPeriod=false;
        for(int i=tlpos;i<=tlpos+8;i++)
        {
            // wraps the lord index back into 1..9
            int n2=i;
            if(n2>9)
            {
                n2-=9;
            }
            cal1.set(substartyear, substartmonth, substartday);
            int tmpyear=year;
            int tmpmonth=month;
            int tmpday=day;
            Calendar dstacal=(Calendar)cal1.clone();
            cur=tladapter.getDasha(n2);
            String dbLord1=cur.getString(7);
            String date7= "<b>"+dbLord1+"</b> "+tmpday+"-"+(tmpmonth+1)+"-"+tmpyear+" മു. ";
            // Lengths accumulate from the main period's start and only the total is rounded, so
            // rounding errors do not add up across sub-periods.
            days=days+ (cur.getInt(2))*mdYDF*ydfactor/120.0;
            cal1.add(Calendar.DAY_OF_YEAR, (int)Math.round(days));
            year=cal1.get(Calendar.YEAR);
            month=cal1.get(Calendar.MONTH);
            day=cal1.get(Calendar.DAY_OF_MONTH);
            date7+=day+"-"+(month+1)+"-"+year+" വരെ"+"<br/>";
            String dbLord=cur.getString(6);
            cur.close();
            cur=tladapter.fetchSubPeriod(dbLord2,dbLord);

            String subPeriod=cur.getString(gender);
            cur.close();
         if (isAfter) {
                  // Checked before the spanning test below, so the sub-period that contains the
                  // birth date is printed only once, starting from the birth date.
                  if(specialMdPeriod==true)
                  {
                      result.append(date7+subPeriod+"<br/>");

                  }

                  if (cal1.compareTo(cal2) >= 0 && dstacal.compareTo(cal2)<=0&&specialMdPeriod==false) {
                      specialMdPeriod=true;
                      String hbirthdaydate="<b>"+dbLord1+"</b> "+cal2.get(Calendar.DAY_OF_MONTH)+"-"+(cal2.get(Calendar.MONTH)+1)+"-"+cal2.get(Calendar.YEAR)+" മു. ";
                      hbirthdaydate+= day+"-"+(month+1)+"-"+year+" വരെ"+"<br/>";
                      result.append(hbirthdaydate+subPeriod+"<br/>");

                  }

          }
            else
          {
              result.append(date7+subPeriod+"<br/>");

          }



          }
      result.append("</div>");
        return  result.toString();
    }
	 @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        openDatabase();
        readDates();
        getPheadDate();

        Cursor cur=tladapter.getPlanet(3);
        psd=cur.getDouble(6);
        cur.close();
        // Whole part and fraction are both used; e.g. psd 100 gives 7.5, so n is 7, hordash 8 and
        // the fraction 0.5. When n is 8, (n+1)%9 is 0, which maps to 9.
        double n1=psd*6.0/80.0;
        int n=(int)n1;
        hordash=(n+1)%9;
        if(hordash==0){hordash=9;}
        double nextnaksha=n1-n;
        cur=tladapter.getDasha(hordash);
        double dashaCallDaysLeft=cur.getInt(2);
        cur.close();

        // 1-(1-nextnaksha) equals nextnaksha, so with length 20, fraction 0.5 and factor 365.25
        // the start moves 3653 days before birth.
        int dayGap=(int)Math.round(dashaCallDaysLeft*(1-(1-nextnaksha))*ydfactor);
        cal1.add(Calendar.DAY_OF_YEAR, -dayGap);
        startyear=cal1.get(cal1.YEAR);
        startmonth=cal1.get(cal1.MONTH);
        startday=cal1.get(cal1.DAY_OF_MONTH);
        cur=tladapter.getHoroscopeData();
        String gval=cur.getString(11);
        // Used directly as the sub-period column and plus one as the dasha result column.
        gender=gval.equals("Male")?3:4;
        cur.close();

	}
    /**
     * Walks nine lords cyclically from p; each end date is the back-dated start plus the
     * cumulative length*ydfactor days.
     */
    public String buildPeriods(int p)
    {
        StringBuilder result = new StringBuilder();
        int year=startyear;
        int month=startmonth;
        int day=startday;
        double days=0.0;
        Cursor cur;
        for(int i=p;i<=p+8;i++)
        {
            // wraps the lord index back into 1..9
            int n2=i;
            if(n2>9)
            {
                n2-=9;
            }
           cal1.set(startyear, startmonth, startday);
            cur=tladapter.getDasha(n2);
            String date1= cur.getString(3)+" "+day+"-"+(month+1)+"-"+year+" മു. ";
            days=days+cur.getInt(2)*ydfactor;
           cal1.add(Calendar.DAY_OF_YEAR, (int)Math.round(days));
            year=cal1.get(Calendar.YEAR);
           month=cal1.get(Calendar.MONTH);
          day=cal1.get(Calendar.DAY_OF_MONTH);
            date1+=day+"-"+(month+1)+"-"+year+" വരെ";
            String periodLine;
            // The first period is labelled from the birth date because part of it elapsed before
            // birth.
            if(i==p)
            {
                periodLine= cur.getString(3)+" "+cal2.get(Calendar.DAY_OF_MONTH)+"-"+(cal2.get(Calendar.MONTH)+1)+"-"+cal2.get(Calendar.YEAR) +" മു. ";
                periodLine+=day+"-"+(month+1)+"-"+year+" വരെ";
                periodLine="<b>"+periodLine+"</b><br/>";

            }

            else
            {
                periodLine="<span class='bold'>"+date1+"</span><br/>";

            }
            result.append(periodLine);
            // The dasha row's column 4 names a planet; that planet's column 4 plus one gives a
            // sign, whose name together with column 5 selects the result text.
            int n=cur.getInt(4);
            String parashari=cur.getString(5);
            cur.close();
            cur=tladapter.getPlanet(n);
            n=(cur.getInt(4))+1;
            cur.close();
            cur=tladapter.getSign(n);
            String signName=cur.getString(1);
            cur.close();
            cur=tladapter.fetchDashaResult(parashari,signName);
            String subd=cur.getString(gender+1)+"<br/>";
            cur.close();
            result.append(subd);
            // Splitting on spaces puts the lord name at index 0 and its start date at index 1,
            // which holds only while the name contains no spaces. Even the first period passes its
            // computed start, so buildSubPeriods can skip sub-periods that ended before birth.
            String[] date_mds=date1.split(" ");
            result.append(buildSubPeriods(date_mds[1],date_mds[0]));
           }
        return result.toString();
    }
	
}
