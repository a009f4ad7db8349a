/*
 * Measures network quality in two independent ways and reports the results through listener
 * interfaces. ping runs the system ping command, sums the reply times read from its output, cuts
 * out the packet loss figure, and posts the outcome to a Handler bound to the constructing
 * thread's looper. getPhpTest runs up to ten HTTP POST rounds one after another, each an AsyncTask
 * raced against a three-second CountDownTimer. Whichever of the two finishes first starts the next
 * round. After the tenth round, or after stopTest, the score and summed time go to
 * OnGetPhpCallListenner. The timer and each task share getPhpCount, fialCount and getPhpTotalTime,
 * and the time total and each task's jump flag are changed under the outer instance's monitor.
 */
package com.sylarex.thinkernewview.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sylarex.thinkernewview.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class NetWorkCheckUtil {

	/**
	 * Packet loss text cut from ping's summary line; it stays null until a summary line is seen,
	 * and both ping callbacks receive its current value.
	 */
	private String packageLost;
	/**
	 * Together with startTime, lets ping charge a reply line that has no time= field with the
	 * wall-clock gap since the previous line.
	 */
	private long endTime;
	private long startTime;
	/**
	 * Cleared by stopTest; once false, no new HTTP round starts and the next round to finish
	 * reports the totals instead.
	 */
	private boolean istest = true;
	/**
	 * Summed HTTP round time in milliseconds, plus 1000 for each round the timer abandons; both
	 * the worker thread and the timer write it, so every update takes the outer monitor.
	 */
	private long getPhpTotalTime;
	/**
	 * Rounds finished so far and rounds abandoned by the timer; getPhpTest does not reset either,
	 * so a later run continues from the old tallies.
	 */
	private int getPhpCount,fialCount;
	private Context context;
	private static final int PING_SUCCESS = 1;
	private static final int PING_FIAL = 2;
	/**
	 * The round currently in flight; the timer marks it as jumped when the three seconds run out.
	 */
	private GetPhpCheckUtil getPhpCheckUtil;
	private OnPingCallBackListener onPingCallBackListener;
	private OnGetPhpCallListenner onGetPhpCallListenner;
	
	public NetWorkCheckUtil(Context context) {
		this.context = context;
	}
	
	public void setOnPingCallBackListener(OnPingCallBackListener onPingCallBackListener){
		this.onPingCallBackListener = onPingCallBackListener;
	}
	
	public void setOnGetPhpCallListenner(OnGetPhpCallListenner onGetPhpCallListenner){
		this.onGetPhpCallListenner = onGetPhpCallListenner;
	}
	
	/**
	 * Blocks the caller while the ping process runs and its output is read, then returns whether
	 * the process exited with status 0. The listener is told later through the handler, except
	 * when exec returns null, where it is called directly on this thread.
	 */
	public boolean ping(String host,int count){
		boolean success = false;
		Process process = null;
		BufferedReader successReader = null;
		long pingTotalTime = 0;
		String command = "ping -c " + count + " " + host;
		int i = 1;
		try {
			startTime = System.currentTimeMillis();
			process = Runtime.getRuntime().exec(command);
			if (process == null) {
				if(onPingCallBackListener != null){
					onPingCallBackListener.onPingFial(packageLost,"ping fail");
				}
				return false;
			} else {
				successReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
				String line;
				while ((line = successReader.readLine()) != null) {
					Log.e("NetWorkCheckUtil", line + "  i:"+i);
					if(i < 12){
						if(i==1){
							i++;
						}else{
							if (line.contains("time=")) {
								int start = line.indexOf("time=");
								// Takes the four characters after time=, so "time=12.3 ms" gives
								// "12.3", which is truncated to 12 ms.
								String timeString = line.substring(start+5, start+9);
								pingTotalTime = pingTotalTime + (int)Float.parseFloat(timeString);
								// Resets the reference point so that a later line without time= is
								// charged only for the gap after this reply.
								startTime = System.currentTimeMillis();
							} else {
								// A line without "time=" adds the wall-clock gap since the previous
								// line instead.
								endTime = System.currentTimeMillis();
								long l  = endTime-startTime;
								startTime = endTime;
								pingTotalTime = pingTotalTime + l;
							}
							i++;
						}
					}
					
					if (line.contains("packet loss")) {
						// Skips the ten characters of "received, " and stops at the percent sign,
						// e.g. "4 packets transmitted, 4 received, 0% packet loss" gives "0".
						int start = line.indexOf("received");
						int end = line.indexOf("%");
						packageLost = line.substring(start + 10, end);
					}
				}
				// Exit status 0 posts PING_SUCCESS carrying the summed time under the key
				// "tatalTime"; any other status posts PING_FIAL with no payload.
				if (process.waitFor() == 0) {
					Bundle bundle = new Bundle();
					bundle.putLong("tatalTime", pingTotalTime);
					Message message = handler.obtainMessage();
					message.setData(bundle);
					message.what = PING_SUCCESS;
					handler.sendMessage(message);
					success = true;
				} else {
					handler.sendEmptyMessage(PING_FIAL);
					success = false;
				}
			}
		} catch (IOException e) {
			// On an I/O error or an interrupt the method returns false without posting to the
			// handler, so no listener callback is made; the finally block runs the same cleanup
			// again.
			if (process != null) {
				process.destroy();
			}
			if (successReader != null) {
				try {
					successReader.close();
				} catch (IOException e1) {
				}
			}
			return false;
		} catch (InterruptedException e) {
			if (process != null) {
				process.destroy();
			}
			if (successReader != null) {
				try {
					successReader.close();
				} catch (IOException e1) {
				}
			}
			return false;
		} finally {
			if (process != null) {
				process.destroy();
			}
			if (successReader != null) {
				try {
					successReader.close();
				} catch (IOException e) {
				}
			}
		}
		return success;
	}
	
	public void stopTest(){
		istest = false;
	}
	
	/**
	 * Starts one HTTP round and the three-second watchdog; every later round is chained by
	 * whichever of the two finishes first.
	 */
	public void getPhpTest(){
		if(istest){
			getPhpCheckUtil = new GetPhpCheckUtil();
			getPhpCheckUtil.execute("");
			timer.start();
		}
	}
	
	/**
	 * Created with the no-argument constructor, so messages are handled on the looper of the
	 * thread that built this object, and the listener is called there.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PING_SUCCESS:
				if(onPingCallBackListener != null){
					onPingCallBackListener.onPingSuccess(packageLost,msg.getData().getLong("tatalTime"));
				}
				break;
			case PING_FIAL:
				if(onPingCallBackListener != null){
					onPingCallBackListener.onPingFial(packageLost,"exec cmd fail");
				}
				break;

			default:
				break;
			}
			
			super.handleMessage(msg);
		
		};
		
	};
	
	/**
	 * Three-second watchdog for each HTTP round; onTick does nothing and only onFinish matters.
	 * Each round start calls start, and a round that finishes in time cancels it.
	 */
	private CountDownTimer timer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
                
        }
        @Override
        public void onFinish() {
        	//3秒连接超时
			if(getPhpCheckUtil != null){
				// A timeout counts as a failure. Under the monitor it marks the running task so
				// that the task's own timing is not added, then charges a flat 1000 ms instead.
				fialCount ++;
				synchronized (NetWorkCheckUtil.this) {
					getPhpCheckUtil.setJump(true);
					getPhpTotalTime = getPhpTotalTime + 1000;
				}
				//跳转
				getPhpCount ++;
				// Same chaining rule as onPostExecute: if fewer than ten rounds are done and
				// testing is still on, the next round starts, otherwise the score is reported,
				// e.g. 2 timeouts reports (10-2)*10 = 80.
				if(getPhpCount < 10 && istest){
					getPhpCheckUtil = new GetPhpCheckUtil();
					getPhpCheckUtil.execute("");
					timer.start();
				}else{
					if(onGetPhpCallListenner != null){
						onGetPhpCallListenner.onResuylt(((10-fialCount)*10), getPhpTotalTime);
					}
				}
		
			}
        }

       
    };
	
	/**
	 * One HTTP round: it POSTs a multipart form and times it. isJump means the timer has already
	 * given up on this round, so neither its time nor its completion counts.
	 */
	class GetPhpCheckUtil extends AsyncTask<String, Integer, String>{
		private boolean isJump = false;
		
		public void setJump(boolean isJump){
			this.isJump = isJump;
		}
		
		@Override
		protected String doInBackground(String... params) {
			String surl = "http://www.vendor.example/thinker/router/getServerIP.php";
			
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			builder.setCharset(Charset.forName("UTF-8"));
			builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE); 
			
			// If building a part throws, the exception is swallowed and the request goes out with
			// whatever parts were already added.
			try{
				builder.addPart("corp", new StringBody("vendor"));
				builder.addPart("type", new StringBody("1"));
				builder.addPart("code", new StringBody("%@"));
				builder.addPart("version", new StringBody("%@"));
					
			}catch (Exception e) {
			}
			
			HttpEntity entity = builder.build();
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(surl);		
	        
	        HttpParams params1 = client.getParams();
			params1.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
			// 1000 ms to connect and 500 ms per socket read, both well inside the three-second
			// watchdog.
			HttpConnectionParams.setConnectionTimeout(params1, 1000); 
		    HttpConnectionParams.setSoTimeout(params1, 500);  
			
			post.setEntity(entity);
			// Timing starts just before execute. On status 200 the elapsed time is added before
			// the body is read; otherwise it is added after the client shuts down, so body
			// download time is not counted on a 200.
			long startTime = System.currentTimeMillis();
			try {
				HttpResponse response = client.execute(post);
				StatusLine status = response.getStatusLine();
				System.out.println("StatusCode : " + status.getStatusCode() + status);
				if (response.getStatusLine().getStatusCode() == 200) {
					// isJump is read under the same monitor the timer holds while it sets the flag
					// and adds its 1000 ms.
					synchronized (NetWorkCheckUtil.this) {
						if(!isJump){
							Log.e("getPhp", " getPhpTotalTime:" + getPhpTotalTime);
							getPhpTotalTime = getPhpTotalTime + (System.currentTimeMillis() - startTime);
						}
					}
					StringBuilder retStrBuilder = new StringBuilder();
					BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity()
							.getContent()));
					String resetStrLine = reader.readLine();
					while (resetStrLine != null) {
						retStrBuilder.append(resetStrLine);
						resetStrLine = reader.readLine();
					}
					// The return value is worked out before the finally block shuts the connection
					// manager down, so the body is fully read first.
					return retStrBuilder.toString();
				}
							
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			}catch (ConnectTimeoutException e) {
				e.printStackTrace();
			}  catch (Exception e) {
				e.printStackTrace();
			}finally {
				if (client != null && client.getConnectionManager() != null) {
					client.getConnectionManager().shutdown();
				}
			}
			synchronized (NetWorkCheckUtil.this) {
				if(!isJump){
					getPhpTotalTime = getPhpTotalTime + (System.currentTimeMillis() - startTime);
				}
			}
			// Any status other than 200, or any exception, ends here with the fallback string
			// resource, which onPostExecute only logs.
			return context.getResources().getString(R.string.text_get_share_fail);
		}
		
		/**
		 * Runs on the main thread. A round the timer has already abandoned does nothing here,
		 * because the timer has already moved the chain on. Otherwise it cancels the watchdog,
		 * counts the round and starts the next one or reports. The outer getPhpCount check stops a
		 * late completion from going past ten rounds.
		 */
		@Override
		protected void onPostExecute(String result) {
			Log.e("NetWorkCheckUtil", " result:" + result);
			if(!isJump){
				if(getPhpCount < 10){
					timer.cancel();
					getPhpCount ++;
					if(getPhpCount < 10 && istest){
						getPhpCheckUtil = new GetPhpCheckUtil();
						getPhpCheckUtil.execute("");
						timer.start();
					}else{
						if(onGetPhpCallListenner != null){
							onGetPhpCallListenner.onResuylt(((10-fialCount)*10), getPhpTotalTime);
						}
					}
							
				}
					
			}
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Receives (10 - timeouts) * 10 and the summed round time in milliseconds once the HTTP rounds
	 * end.
	 */
	public interface OnGetPhpCallListenner{
		public void onResuylt(int result,long getPhpTotalTime);
	}
	
	/**
	 * data1 is the parsed packet-loss text in both calls; data2 is the summed reply time on
	 * success, or a short failure reason.
	 */
	public interface OnPingCallBackListener{
		public void onPingSuccess(String data1,long data2);
		
		public void onPingFial(String data1,String data2);
	}
	
}
