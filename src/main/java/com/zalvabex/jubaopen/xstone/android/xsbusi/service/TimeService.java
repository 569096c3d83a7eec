/*
 * Estimates server time and counts seconds of active play per day, keeping both in DataCenter.
 * syncServerTime stores a server timestamp along with the elapsed-realtime clock reading at that
 * moment, and getCurrentTime adds the time elapsed since then. The first nonzero sync calls
 * onGameStart, which records the first active time, restores or resets today's counter and starts
 * a one-second tick loop on the main looper. The tick counts only while playing is true, which
 * onGameTimeResume sets and onGameTimePause clears.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi.service;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zalvabex.jubaopen.xstone.android.xsbusi.database.DataCenter;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.TimeConfig;

public class TimeService extends BaseService<TimeConfig>{
	private static final String KEY_TIME_TTL = "GAME_TIME_TTL";
	private static final String KEY_TIME_TICK = "GAME_TIME_TICK";
	private static final String KEY_TIME_ACTIVE = "GAME_ACTIVE_TIME";
	private long serverTime;
	private long elapsedRealtime;
	private volatile boolean firstSync=true;
	private volatile int onlineSecs;
	private volatile boolean playing;
	private Handler handler=new Handler(Looper.getMainLooper());

	@Override
	public void checkConfigUpdate() {

	}

	public void syncServerTime(long time){
		if(time != 0){
			// 3000 ms is added to the received value, so a sync of 1,000,000 is stored as
			// 1,003,000.
			serverTime=time+3*1000;
			elapsedRealtime= SystemClock.elapsedRealtime();
			// The flag is only cleared after onGameStart runs, so later syncs just move the time
			// base and never start a second tick loop.
			if(firstSync){
				onGameStart();
				firstSync=false;
			}
		}
	}

	public void onGameStart(){
		if(getActiveTime() == 0){
			DataCenter.putLong(KEY_TIME_ACTIVE,getCurrentTime());
		}
		initOnlineSec();
		timeTick();
	}

	/**
	 * 初始化在线秒数
	 */
	private void initOnlineSec() {
		// If the stored day stamp is not today, a new day starts at zero; otherwise the persisted
		// count is restored.
		if(!isToday(DataCenter.getLong(KEY_TIME_TTL,0))){
			DataCenter.putLong(KEY_TIME_TTL,getCurrentTime());
			onlineSecs=0;
			DataCenter.putInt(KEY_TIME_TICK,onlineSecs);
		}else{
			onlineSecs= DataCenter.getInt(KEY_TIME_TICK,0);
		}
	}

	private void timeTick() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					if(playing){
						onlineSecs++;
						// The counter is written only every fifth second, so a restart resumes
						// from the last multiple of five. The day check also runs here and resets
						// the count after midnight.
						if(onlineSecs % 5 == 0){ //每5秒写入一次
							if(!isToday(DataCenter.getLong(KEY_TIME_TTL,0))){
								DataCenter.putLong(KEY_TIME_TTL,getCurrentTime());
								onlineSecs=0;
							}
							DataCenter.putInt(KEY_TIME_TICK,onlineSecs);
						}
					}
					// The next tick is scheduled only after this one finishes. An exception skips
					// the reschedule and ends the loop.
					timeTick();
				} catch (Exception e) {

				}
			}
		},1000);
	}

	public void onGameTimePause(){
		playing=false;
	}

	public void onGameTimeResume(){
		playing=true;
	}

	public long getCurrentTime(){
		// Before any sync the device clock is returned and a config error is reported.
		if(serverTime == 0){
			reportConfigError();
			return System.currentTimeMillis();
		}
		long currentElapsedRealtime= SystemClock.elapsedRealtime();
		return serverTime+(currentElapsedRealtime-elapsedRealtime);
	}

	public int getOnlineSeconds(){
		return onlineSecs;
	}

	public long getActiveTime(){
		return DataCenter.getLong(KEY_TIME_ACTIVE,0);
	}
}
