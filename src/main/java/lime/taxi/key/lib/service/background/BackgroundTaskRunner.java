package lime.taxi.key.lib.service.background;

import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Исполняет таски в фоне, возвращает результат в UI потоке
 */
public class BackgroundTaskRunner {

    /**
     * Single shared runner; its handler binds to the thread where the class is first loaded, which
     * must be the UI thread.
     */
    private static BackgroundTaskRunner instance = new BackgroundTaskRunner();

    private volatile AtomicInteger ownerCounter = new AtomicInteger(0);
    private volatile AtomicInteger taskCounter = new AtomicInteger(0);
    private SparseArray<Listener> listeners = new SparseArray<Listener>();
    private Executor executor = Executors.newCachedThreadPool();

    Handler mainHandler = new Handler();


    public static BackgroundTaskRunner getInstance() {
        return instance;
    }

    /**
     * Получить идентификатор нового появившегося - владельца фоновых задач.
     * @return  Оригинальный ИД.
     */
    public int nextOwnerId() {
        int id = ownerCounter.incrementAndGet();
        // Skips zero after wrap-around so zero is never handed out as an owner id.
        if (id == 0) {
            id = ownerCounter.incrementAndGet();
        }
        return id;
    }

    /**
     * Получить оригинальный ИД фоновой задачи
     */
    private int nextTaskId() {
        // в целом все задачи могут быть разными по владельцу
        return taskCounter.incrementAndGet();
    }

    /**
     * Выполняет задачу в фоне, и в UI потоке вызывает через лисенер метод.
     * @return  Оригинальный ИД задачи
     */
    public int runInBackground(final int ownerId, final Runnable task) {
        final int taskId = nextTaskId();

        // Cached pool: every task gets a thread at once, with no queueing limit.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Throwable e) {
                    Log.w(BackgroundTaskRunner.class.getName(), String.format("Exception while running background task %s for owner %s", taskId, ownerId), e);
                }

                postResult(ownerId, taskId, task);
            }
        });

        return taskId;
    }

    /**
     * Пиляет результат исполнения вотчеру
     * Выполняется из бэкграунд треда.
     */
    private void postResult(final int ownerId, final int taskId, final Runnable task) {
        // Hops to the UI thread so listeners may touch views.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatchResult(ownerId, taskId, task);
            }
        });
    }


    /**
     * Пиляет результат исполнения вотчеру
     * Выполняется из UI треда
     */
    private void dispatchResult(final int ownerId, final int taskId, final Runnable task) {
        Listener listener;

        // Only the lookup is locked; the callback runs outside the lock to avoid holding it during
        // UI work.
        synchronized (listeners) {
            listener = listeners.get(ownerId);
        }

        if (listener != null) {
            listener.onResult(taskId, task);
        } else {
            Log.w(BackgroundTaskRunner.class.getName(),
                    String.format("Background task %s cannot found listener for owner %s. Result discarded", taskId, ownerId));
        }
    }


    /**
     * One listener per owner; adding again replaces the previous one.
     */
    public void addListener(int ownerId, Listener listener) {
        synchronized (listeners) {
            listeners.put(ownerId, listener);
        }
    }

    public void removeListener(int ownerId) {
        synchronized (listeners) {
            listeners.remove(ownerId);
        }
    }


    public interface Listener {
        void onResult(int taskId, Runnable task);
    }

}
