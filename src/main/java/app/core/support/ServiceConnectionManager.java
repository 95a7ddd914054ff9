/*
 * Runs requests against a bound Android service on a background handler thread, binding on first
 * use. Callers post work with enqueueRequest or unbind. On that thread, bindAndRun does one of
 * three things: it runs the task against an existing binding, queues it while a bind is pending,
 * or starts a bind and queues it. Queued tasks wait in pendingRequests until the connection is set
 * up. They are failed with an exception when binding fails or the binder dies. The service, the
 * connection and the binding flag are read and set by other classes through the static accessors.
 */
package app.core.support;

import com.google.android.gms.tasks.TaskCompletionSource;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Process;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.google.android.play.core.internal.ar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Manages service connection. Binds the service when a request needs it and queues requests
 * until the connection is established. Requests are posted to a handler thread per service name.
 */
public final class ServiceConnectionManager<T extends IInterface> {

  /**
   * Holds one handler per service name, shared by every manager with that name and guarded by
   * synchronizing on the map itself, so tasks from those managers run one at a time in posting
   * order.
   */
  public static final Map<String, Handler> handlersByName = new HashMap<>();

  public final Context context;
  public final PlayCoreLogger logger;
  public final String name;
  public final Intent bindIntent;
  public final BinderConverter<T> binderConverter;
  /**
   * Tasks waiting for a bind to finish; bindAndRun adds to it, and it is failed and emptied when
   * bindService returns false or the binder dies with no listener action.
   */
  public final List<CompletableTask> pendingRequests = new ArrayList<>();
  /**
   * Called on a binder thread; the report runs on the handler thread, which alone touches
   * pendingRequests.
   */
  public final IBinder.DeathRecipient deathRecipient = () -> postToHandler(new CompletableTask() {
    @Override
    public void execute() {
      reportBinderDeath();
    }
  });

  @Nullable public ServiceConnection serviceConnection;
  /**
   * Set just before bindService and reset by clearBinding; while it is true, bindAndRun queues
   * tasks even if service is already set.
   */
  public boolean bindingInProgress;
  @Nullable public T service;
  public final WeakReference<Action> listenerRef;

  public ServiceConnectionManager(
      Context context,
      PlayCoreLogger logger,
      String name,
      Intent bindIntent,
      BinderConverter<T> binderConverter) {
    this.context = context;
    this.logger = logger;
    this.name = name;
    this.bindIntent = bindIntent;
    this.binderConverter = binderConverter;
    this.listenerRef = new WeakReference<>(null);
  }

  public static void bindAndRun(ServiceConnectionManager<?> manager, CompletableTask task) {
    // A bound service runs the task at once; while binding, the task waits in the queue.
    if (manager.service != null || manager.bindingInProgress) {
      if (!manager.bindingInProgress) {
        task.run();
        return;
      }
      manager.logger.logInfo("Waiting to bind to the service.");
      manager.pendingRequests.add(task);
      return;
    }

    manager.logger.logInfo("Initiate binding to the service.");

    manager.pendingRequests.add(task);
    manager.serviceConnection = new ManagerServiceConnection(manager);
    manager.bindingInProgress = true;
    // When bindService returns false, no connection is made. The flag is reset, and every queued
    // task, including the one just added, has its completer failed with a new ar. Tasks without a
    // completer are dropped from the queue without notice.
    if (!manager.context.bindService(
        manager.bindIntent, manager.serviceConnection, Context.BIND_AUTO_CREATE)) {
      manager.logger.logInfo("Failed to bind to the service.");
      clearBinding(manager);
      for (CompletableTask queuedTask : manager.pendingRequests) {
        TaskCompletionSource queuedTaskCompleter = queuedTask.getCompleter();
        if (queuedTaskCompleter != null) {
          queuedTaskCompleter.setException(new ar());
        }
      }
      manager.pendingRequests.clear();
    }
  }

  /** Schedules the provided request to run after ensuring that the connection is bound. */
  public final void enqueueRequest(CompletableTask task) {
    postToHandler(
        new ChainedTask(
            this, task.getCompleter(), task));
  }

  /** Unbinds the service. Unbinding is scheduled like any other request. */
  public final void unbind() {
    postToHandler(new UnbindTask(this));
  }

  /** Retrieve the bound service, being mindful of using {@code enqueueRequest} instead. */
  @Nullable
  public final T getBoundService() {
    return service;
  }

  /**
   * Runs on the handler thread when the binder dies (see deathRecipient). Before API 15,
   * RemoteException has no message constructor, so the plain one is used.
   */
  public final void reportBinderDeath() {
    logger.logInfo("reportBinderDeath");

    // When a listener action is still held by the weak reference, it handles the death and the
    // pending requests stay queued; otherwise each one is failed below.
    Action action = listenerRef.get();
    if (action == null) {
      logger.logInfo("%s : Binder has died.", name);

      // Each completer gets a RemoteException naming the service; for example, name Svc gives the
      // message "Svc : Binder has died.". The queue is then cleared so no task is failed twice.
      for (CompletableTask task : pendingRequests) {
        TaskCompletionSource completer = task.getCompleter();
        if (completer != null) {
          completer.setException(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 ? new RemoteException()
                  : new RemoteException(String.valueOf(name)
                          .concat(" : Binder has died.")));
        }
      }
      pendingRequests.clear();
      return;
    }

    logger.logInfo("calling onBinderDied");
    action.perform();
  }

  public final void postToHandler(CompletableTask task) {
    Handler handler;
    // The check and the insert happen under the map lock, so two managers with the same name
    // posting at once still create only one HandlerThread; the post itself runs outside the lock.
    synchronized (handlersByName) {
      if (!handlersByName.containsKey(name)) {
        // The thread is started before getLooper is called, because getLooper waits for a started
        // thread's looper and returns null for a thread that was never started.
        HandlerThread handlerThread = new HandlerThread(name, Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        handlersByName.put(name, new Handler(handlerThread.getLooper()));
      }
      handler = handlersByName.get(name);
    }
    handler.post(task);
  }

  public static BinderConverter getBinderConverter(ServiceConnectionManager manager) {
    return manager.binderConverter;
  }

  public static PlayCoreLogger getLogger(ServiceConnectionManager manager) {
    return manager.logger;
  }

  public static IInterface getService(ServiceConnectionManager manager) {
    return manager.service;
  }

  public static ServiceConnection getServiceConnection(ServiceConnectionManager manager) {
    return manager.serviceConnection;
  }

  public static Context getContext(ServiceConnectionManager manager) {
    return manager.context;
  }

  public static void linkDeath(ServiceConnectionManager manager) {
    manager.logger.logInfo("linkToDeath");
    try {
      // Requires service to be set; the death recipient is registered with no flags, and a
      // RemoteException, thrown when the binder is already dead, is only logged.
      manager.service.asBinder().linkToDeath(manager.deathRecipient, 0);
    } catch (RemoteException remoteException) {
      manager.logger.logException(remoteException, "linkToDeath failed");
    }
  }

  public static List getPendingRequests(ServiceConnectionManager manager) {
    return manager.pendingRequests;
  }

  public static void postRequest(ServiceConnectionManager manager, CompletableTask task) {
    manager.postToHandler(task);
  }

  public static void unlinkDeath(ServiceConnectionManager manager) {
    manager.logger.logInfo("unlinkToDeath");
    // Removes the same recipient with flags 0; service must still be set, as the binder is read
    // from it.
    manager.service.asBinder().unlinkToDeath(manager.deathRecipient, 0);
  }

  public static void setService(ServiceConnectionManager manager, IInterface service) {
    manager.service = service;
  }

  public static void clearServiceConnection(ServiceConnectionManager manager) {
    manager.serviceConnection = null;
  }

  public static void clearBinding(ServiceConnectionManager manager) {
    // Only the flag is reset; service and serviceConnection keep their values and are cleared
    // through their own accessors.
    manager.bindingInProgress = false;
  }
}
