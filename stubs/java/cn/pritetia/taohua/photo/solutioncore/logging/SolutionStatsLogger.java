// Stand-in for MediaPipe's SolutionStatsLogger (MediaPipe's Java solution API, repackaged into the app;
// no MediaPipe artifact is served here): the interface a solution reports its session events and
// timings to. The only implementation here is the app's SolutionStatsDummyLogger, which records nothing.
package cn.pritetia.taohua.photo.solutioncore.logging;

public interface SolutionStatsLogger {
    void logSessionStart();

    void logInitError();

    void logUnsupportedInputError();

    void logUnsupportedOutputError();

    void recordCpuInputArrival(long timestamp);

    void recordGpuInputArrival(long timestamp);

    void recordInvocationEnd(long latency);

    void logInvocationReport(StatsSnapshot stats);

    void logSessionEnd();

    /** The counters of one reporting period. No logger here records any, so it carries none. */
    class StatsSnapshot {
    }
}
