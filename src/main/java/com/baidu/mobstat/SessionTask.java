package com.baidu.mobstat;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.baidu.mobstat.util.StatLog;

import java.lang.ref.WeakReference;

/**
 * 
 * @Package: com.baidu.mobstat
 * @ClassName: SessionTask
 * @Description: 队列中处理会话统计
 */
class SessionTask implements Runnable {

  /**
   * The two timestamps bound the idle gap that run compares against the session timeout; leftTime
   * must be positive for a new session to open.
   */
  private long   leftTime;
  private long   rightTime;
  /**
   * Weak references keep the task from holding pages reachable; run does nothing once all three
   * referents are gone.
   */
  private WeakReference<Context> contextRef;
  private WeakReference<Fragment> fragmentRef;
  private WeakReference<Object> objectRef;
  private int    type;
  final SessionManager sessionManager;

  /**
   * 
   * @param sessionManager
   *          SessionManager
   * @param leftTime
   *          long
   * @param rightTime
   *          long
   * @param context
   *          Context
   * @param fragment
   *          Fragment
   * @param object
   *          Object
   * @param type
   *          1: page;2: fragment;3: native 功能描述: 构造函数
   */
  public SessionTask(SessionManager sessionManager, long leftTime, long rightTime, Context context, Fragment fragment,
      Object object, int type) {
    super();
    this.sessionManager = sessionManager;
    this.leftTime = leftTime;
    this.rightTime = rightTime;
    this.contextRef = new WeakReference<>(context);
    this.fragmentRef = new WeakReference<>(fragment);
    this.objectRef = new WeakReference<>(object);
    this.type = type;
  }

  /**
   * Example: with a 30000 ms timeout, leftTime 1000 and rightTime 31000 open a new session, but
   * rightTime 30999 does not.
   */
  @Override
  public void run() {
    // Each referent is read once, so one collected between the checks below is seen as null.
    Context context = this.contextRef.get();
    Fragment fragment = this.fragmentRef.get();
    Object object = this.objectRef.get();
    /* a new session starts once the gap reaches the session timeout. */
    if (this.rightTime - this.leftTime >= this.sessionManager.getSessionTimeout() && this.leftTime > 0
        && (context != null || fragment != null || object != null)) {
      // The ending session is stamped, registered and flushed before reset clears it.
      this.sessionManager.session.setTime(this.leftTime);
      String sessionId = this.sessionManager.session.getSessionId().toString();

      StatLog.log("stat", "new session:" + sessionId);
      StatDispatcher.getInstance().putSession(sessionId);

      Context startContext = null;
      if (this.type == 1) {
        startContext = context;
        StatDispatcher.getInstance().flush(startContext);
      } else if (this.type == 2) {
        startContext = fragment == null ? null : fragment.getActivity();
        StatDispatcher.getInstance().flush(startContext);
      } else if (this.type == 3) {
        startContext = SessionManager.getContext(object);
        StatDispatcher.getInstance().flush(startContext);
      }

      this.sessionManager.session.reset();

      if (this.type == 1) {
        SessionManager.onNewSession(this.sessionManager, context);
      } else if (this.type == 2) {
        SessionManager.onNewSession(this.sessionManager, startContext);
      } else {
        SessionManager.onNewSession(this.sessionManager, startContext);
      }
      ReportScheduler.getInstance().report(startContext);
    }
  }
}
