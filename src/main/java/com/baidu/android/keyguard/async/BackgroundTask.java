package com.baidu.android.keyguard.async;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 仿照 AsyncTask 的异步任务
 */
public abstract class BackgroundTask {
    private static final ThreadFactory threadFactory = new TaskThreadFactory();

    /**
     * The queue holds at most 10 waiting tasks. Once the 5 core threads are busy and 10 tasks are
     * queued, new threads are created up to 128. Beyond that, execute throws
     * RejectedExecutionException.
     */
    private static final BlockingQueue workQueue = new LinkedBlockingQueue(10);

    /**
     * Idle threads above the 5 core threads end after 1 second.
     */
    public static final Executor threadPoolExecutor = new ThreadPoolExecutor(5, 128, 1,
            TimeUnit.SECONDS, workQueue, threadFactory);

    /**
     * Either choice runs tasks one at a time in submission order. The serial executor still runs
     * them on the shared pool.
     */
    public static final Executor serialExecutor = DeviceFeatures.useSerialExecutor() ?
                            new SerialExecutor() : Executors.newSingleThreadExecutor(threadFactory);

    public static final Executor fixedExecutor = Executors.newFixedThreadPool(2, threadFactory);

    private static final TaskHandler internalHandler = new TaskHandler();

    /**
     * execute() uses this executor, so by default tasks run one after another.
     */
    private static volatile Executor defaultExecutor = serialExecutor;

    private volatile TaskStatus status = TaskStatus.PENDING;

    private final AtomicBoolean cancelled = new AtomicBoolean();

    final AtomicBoolean taskInvoked = new AtomicBoolean();

    private final TaskWorker worker;

    private final FutureTask future;

    /** Creates a new asynchronous task. */
    public BackgroundTask() {
        // The worker must exist before the future wraps it.
        this.worker = new TaskCallable(this);

        this.future = new TaskFuture(this, worker);
    }

    /**
     * Called by the default {@link #onCancelledWithResult(Object)}. The default implementation
     * does nothing.
     * 
     * @see #cancel(boolean)
     * @see #isCancelled()
     */
    protected void onCancelled() {
    }

    /**
     * Invoked through the internal handler instead of {@link #onPostExecute(Object)} when the
     * task was cancelled. By default, this method calls {@link #onCancelled()}.
     * 
     * @param result the computed result
     */
    protected void onCancelledWithResult(Object result) {
        onCancelled();
    }

    /** Invoked with the computed result when the task finished without being cancelled. */
    protected void onPostExecute(Object result) {
    }

    /**
     * Runs on the calling thread before the task is handed to the executor.
     * 
     * @see #onPostExecute
     * @see #doInBackground
     */
    protected void onPreExecute() {
    }

    /**
     * Marks this task as cancelled and cancels its future.
     * 
     * @param mayInterruptIfRunning
     *  <tt>true</tt> if the thread executing this task should be interrupted;
     *  otherwise, in-progress tasks are allowed to complete.
     * @return <tt>false</tt> if the task could not be cancelled; <tt>true</tt> otherwise
     * @see #isCancelled()
     * @see #onCancelledWithResult(Object)
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        // The flag is set before the future is cancelled, so finish() takes the cancelled path
        // even if a result was already posted.
        cancelled.set(true);
        return future.cancel(mayInterruptIfRunning);
    }

    /**
     * Executes the task on the given executor. A task can be executed only once.
     * 
     * @see #execute(Object[])
     */
    public final BackgroundTask executeOnExecutor(Executor executor, Object... args) {
        // Only a PENDING task may start. A second call throws, whether the task is still running
        // or already finished.
        if (status != TaskStatus.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:" + " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task has already been executed "
                            + "(a task can be executed only once)");
                default:
                    break;
            }
        }

        // The status changes before onPreExecute(), so calling execute again from inside
        // onPreExecute() throws.
        status = TaskStatus.RUNNING;

        onPreExecute();

        // The params are stored before submission, because call() reads them on the pool thread.
        worker.params = args;
        executor.execute(future);

        return this;
    }

    /**
     * Performs the computation on a background thread. The specified parameters are the
     * parameters passed to {@link #execute(Object[])} by the caller of this task.
     * 
     * @see #onPreExecute()
     * @see #onPostExecute
     */
    protected abstract Object doInBackground(Object... params);

    /** Invoked through the internal handler to report progress. */
    protected void onProgressUpdate(Object... values) {
    }

    /**
     * Executes the task with the specified parameters on the default executor. The task returns
     * itself (this) so that the caller can keep a reference to it.
     * 
     * @see #executeOnExecutor(java.util.concurrent.Executor, Object[])
     */
    public final BackgroundTask execute(Object... args) {
        return executeOnExecutor(defaultExecutor, args);
    }

    @SuppressWarnings({
        "unchecked"
    })
    void sendResultIfNotCancelled(Object result) {
        // Sends only if call() never started, since call() posts its own result; this keeps it to
        // one result message.
        if (!taskInvoked.get()) sendResult(result);
    }

    Object sendResult(Object result) {
        // Code 1 makes the handler pass the result to finish().
        internalHandler.obtainMessage(1, new TaskMessage(this, result)).sendToTarget();

        return result;
    }

    final void finish(Object result) {
        if (isCancelled()) {
            onCancelledWithResult(result);
        } else {
            onPostExecute(result);
        }
        // The status becomes FINISHED only after the result or cancel callback has returned.
        status = TaskStatus.FINISHED;
    }

    /**
     * Returns <tt>true</tt> if {@link #cancel(boolean)} was called on this task.
     * 
     * @return <tt>true</tt> if task was cancelled
     * @see #cancel(boolean)
     */
    public final boolean isCancelled() {
        return cancelled.get();
    }
}
