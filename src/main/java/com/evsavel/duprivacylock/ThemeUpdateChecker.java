/*
 * Runnable that asks the home activity for theme-update JSON and, when the themeVersionUpdate flag
 * is true, sends a message with what 26224 carrying the parsed object to home.handler.
 */
package com.evsavel.duprivacylock;

import org.json.JSONObject;

class ThemeUpdateChecker implements Runnable{
	final HomeActivity home;
	ThemeUpdateChecker(HomeActivity aHomeActivity) {
		home = aHomeActivity;
	}
	
	@Override
	public void run(){
		// Any failure, such as malformed JSON or a missing themeVersionUpdate key (getBoolean
		// throws JSONException), is printed and dropped.
		try {
			
			JSONObject data=null;
						
           String result = home.requestThemeUpdate();
           // A null reply sends no message.
           if(result!=null){
        	   
        	   data = new JSONObject(result);
				if (data.getBoolean("themeVersionUpdate")) {
					home.handler.sendMessage(home.handler.obtainMessage(
							26224, data));
				}
           }
									
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	
}
