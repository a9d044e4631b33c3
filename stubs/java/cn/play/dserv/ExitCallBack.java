/* Stand-in for the Egame dserv SDK's ExitCallBack: what the exit dialog of CheckTool reports (not the real SDK). */
package cn.play.dserv;

public interface ExitCallBack {
	void exit();

	void cancel();
}
