// Stand-in for MediaPipe's SolutionInfo (MediaPipe's Java solution API, repackaged into the app; no
// MediaPipe artifact is served here): the description of a solution handed to a stats logger. The only
// logger here (logging.SolutionStatsDummyLogger) ignores it, so it carries nothing.
package cn.pritetia.taohua.photo.solutioncore;

public class SolutionInfo {
}
