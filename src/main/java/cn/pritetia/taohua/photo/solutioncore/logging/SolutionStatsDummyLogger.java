/*
 * Implements SolutionStatsLogger with every method left empty, so callers can report session,
 * error and timing events and none of them is recorded, stored or sent anywhere.
 */
package cn.pritetia.taohua.photo.solutioncore.logging;

import android.content.Context;

import cn.pritetia.taohua.photo.solutioncore.SolutionInfo;

/**
 * 静默记录日志管理类，所有接口均为空实现
 */
public class SolutionStatsDummyLogger implements SolutionStatsLogger {

   /**
    * Keeps none of its three arguments and holds no state, so null values passed here have no
    * effect.
    */
   public SolutionStatsDummyLogger(Context context, String solutionPath, SolutionInfo solutionInfo) {}

   @Override
   public void logSessionStart() {}

   @Override
   public void logInitError() {}

   @Override
   public void logUnsupportedInputError() {}

   @Override
   public void logUnsupportedOutputError() {}

   @Override
   public void recordCpuInputArrival(long timeStamp) {}

   @Override
   public void recordGpuInputArrival(long timeStamp) {}

   @Override
   public void recordInvocationEnd(long latency) {}

   @Override
   public void logInvocationReport(StatsSnapshot statsToLog) {}

   @Override
   public void logSessionEnd() {}
}
