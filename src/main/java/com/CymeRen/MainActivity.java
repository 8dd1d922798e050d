package com.CymeRen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends myTrackedActivity  {
	
	WebView webView;
	private String curUrl = "file:///android_asset/index.html";
	public boolean closeApp = false;
	public static Activity curActivity = null;
	public InterstitialAd mInterstitialAd;
	public String intID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	public boolean isBackedFlag = false;
	private AdView adView;
	
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
		
        // set so screen will not sleep		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		CookieManager.getInstance().setAcceptCookie(true);
		
		curActivity = this; 
		
		// Add the banner and interstitial ADs
        SetAdMob();
        SetAdmobInter();
        
        // set the webView settings and client
        webView = findViewById(R.id.webview);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDatabasePath("/data/data/"+ getPackageName() +"/databases/");
        webView.getSettings().setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
            webView.getSettings().setDisplayZoomControls(false); 
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
        
        // Add java script interface to enable java script functions from the webView JS
        JsInterface jsInterface = new JsInterface(this);
		// The name given here is the global object that page scripts call.
		webView.addJavascriptInterface(jsInterface, "JsInterface");
		
        // Set the web view
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {  });   
        webView.setWebViewClient(new WebViewClient() {
        	// Always returns true: asset pages load in this view, and any other URL goes to
        	// whatever app handles ACTION_VIEW.
        	public boolean shouldOverrideUrlLoading(WebView view, String url) {
        		// the app's own pages load here, other sites in the browser
        		if (url.startsWith("file:///android_asset/"))
        			webView.loadUrl(url);
        		else
        			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        	    return true;
        	}
        	
        	public void onPageStarted(WebView view, String url, Bitmap favicon) {
        		LinearLayout adLayout = findViewById(R.id.AdMobLayout);
        		        		       		
        		// The start page is the one whose URL is contained in curUrl; it hides the banner,
        		// and every other page shows it.
        		if(curUrl.contains(url))
        		{
        			if(isBackedFlag){
                		ShowInt();
                	}        		
                	adLayout.setVisibility(View.GONE);
        		}else
        		{
        			adLayout.setVisibility(View.VISIBLE);
        		}
        		
        	}
        	
        	
        	public void onPageFinished(WebView view, String url) 
            {        		
        		if(curUrl.contains(url)){
        			if(isBackedFlag){
                		ShowInt();
                		// Needs jQuery and an element with id ExitPage on the start page.
                		webView.loadUrl("javascript:$('#ExitPage').show()");
                	}
        		}      
                
        		// Cleared after every finished page, so only the load caused by a back press can
        		// show the interstitial or the exit page.
        		isBackedFlag = false;
        		
        		// Load the list of the paper instructions 
        		if(url.contains("data.html"))
                    setListUrlThrd();
        		
        		// Set the details of the selected instruction item
        		if(url.contains("dataInd.html"))
        			setDetailsOfItem();
            }	
        });
        
        // Load the start web page
        webView.loadUrl(curUrl); 
        
        
	}
	
	// Define AdMobLayout and add to the layout
	private void SetAdMob(){
		adView = new AdView(this);
     	adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");	    
     	adView.setAdSize(AdSize.BANNER);
     	
     	LinearLayout myTopView = findViewById(R.id.AdMobLayout);
     	myTopView.addView(adView);
     
     	// Load request for the ADS
     	adView.loadAd(new AdRequest.Builder().build());
	}
	
	private void SetAdmobInter()
	{		
		// Define an InterstitialAd
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(intID);
                
        RequestInt();
        
        //Listener for when the Interstitial Ad is closed.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Request the next ad once this one is closed
            	RequestInt();
            }
        });       
	}
	
	// Function the request for the Ads from the server
	private void RequestInt()
	{
     	// Load request for the ADS
     	mInterstitialAd.loadAd(new AdRequest.Builder().build());
	}	
	
	// Function the show the Interstitial Ad
	public void ShowInt(){
		// When no ad has loaded yet, nothing is shown.
		if (mInterstitialAd.isLoaded()) {			
			mInterstitialAd.show();
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		if(item.getTitle().toString().equals("Close")){
	        closeApp = true;
	        // Ends the whole process at once instead of finishing the activity.
	        Process.killProcess(Process.myPid());
			return true;
		}
		
		return true;
	}
	
	@Override
    protected void onPause() {
        super.onPause();
    }
	
	@Override
    protected void onResume() {
        super.onResume();
    }
	
	@Override
    public void onBackPressed() {
		// Set before goBack so that the page load it triggers sees the flag.
		isBackedFlag = true;
		if(webView.canGoBack())
			 webView.goBack();
		else
		   super.onBackPressed();
    }
	
	
	// thread that set the list items of the paper fold instructions
	public void setListUrlThrd(){
		// The remote list is read here and not on the UI thread, where network access is not
		// allowed.
		Thread thread = new Thread(new Runnable(){
			
         public void run(){
             try {
            	 setListOfUrls();
             } catch (Exception e) {
                 e.printStackTrace();
             }
         }
    
     });

     thread.start();  
	}
	
	// Set the list of the paper fold instructions items
	public String[] detailsResults = null;
	
	public int detailsResultInd = 0;
	
	public void setListOfUrls(){	

		 // on first visit, retrieve the instruction list from the remote text file
		 if(detailsResults == null)
		 { 			 
			 String result = URLConnectionReader.getText("http://www.origami-data.example/usefulOrigami/inst.txt");
			 // Fetched once and cached; later visits reuse these lines. Each line must hold at
			 // least three space-separated fields with an integer third, or the exception ends the
			 // thread and the page gets no list.
			 detailsResults = result.split("\n");
		 }

		 String repTxt = "[";

		 int ind = 0;

		 for(String s : detailsResults) {
			 
			 String[] itmPrt =  s.split(" ");

			 if(ind > 0) repTxt += ",";
			 // The line "crane Crane 12" becomes { itmNm : 'crane', nm : 'Crane', nmb : 12}. The
			 // trim drops a trailing carriage return, and parsing the number lets only an integer
			 // reach the script.
			 repTxt += "{ itmNm : " + jsText(itmPrt[0]) + ", nm : " + jsText(itmPrt[1]) + ", nmb : " + Integer.parseInt(itmPrt[2].trim()) + "}";
			 ind++;
		 }
		 
		 repTxt += "]";
		 
		 final String jsonItemF = repTxt; 	      
      
		 // loadUrl must run on the UI thread, while this method runs on the background thread.
		 webView.post(new Runnable() {
      	                
             @Override
             public void run() {
                 try
                 {
                	 webView.loadUrl("javascript:setDt(" + jsonItemF + ")");
                 }catch(Exception e){ }
             }
         });
	}
	
	// Quote a field of the remote list as a java script string
	private static String jsText(String s) {
		// Backslashes are doubled first so the ones added for quotes are not doubled again. The
		// percent sign is escaped because a javascript: URL is percent-decoded before it runs. For
		// example, it's becomes 'it\'s'.
		return "'" + s.replace("\\", "\\\\").replace("'", "\\'").replace("%", "\\x25") + "'";
	}
	
	// Set details of a given item number
	public void setDetailsOfItem(){	
		// Needs detailsResults already loaded and detailsResultInd inside its range. This runs on
		// the UI thread, where nothing catches the exception.
		final String[] itmPrt =  detailsResults[detailsResultInd].split(" ");
		
		webView.post(new Runnable() {
      	
             @Override
             public void run() {
                 try
                 {
                	 webView.loadUrl("javascript:getItemNum(" + jsText(itmPrt[0]) + ", " + jsText(itmPrt[1]) +", " + Integer.parseInt(itmPrt[2].trim()) +")");
                 }catch(Exception e){ }
             }
         });
	}
}
