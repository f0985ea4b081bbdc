/*
 * Sends game operations to the server, in order, from one background thread; getInstance creates
 * and starts it, and shutdown stops it. addOperation appends operations to a shared buffer, except
 * batchable ones, which gather in NetworkBuffer.pendingOps until a name change or a full batch
 * turns them into one combined operation. About every 500 ms the thread moves the buffer into its
 * queue, flushes pending ops as a batch if the queue is empty, and posts each queued operation
 * through RpcManager, pausing before every post. Repeated failures, a fatal operation or a non-200
 * gameStatus stop the thread and are reported to the NetworkListener.
 */
package com.solbelor.empire.network.async;

import com.solbelor.log.NetLog;
import com.solbelor.empire.model.NetworkListener;
import com.solbelor.empire.model.operation.NetworkOperation;
import com.solbelor.empire.model.json.OperationSerializer;
import com.solbelor.rpc.client.RpcManager;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncNetworkCenter extends Thread
{
    private static AsyncNetworkCenter instance;

    /**
     * queue is touched only by the run thread, which is why it can be iterated outside the lock.
     * buffer and NetworkBuffer.pendingOps are shared with addOperation and touched only inside
     * synchronized (this).
     */
    protected LinkedList<NetworkOperation> queue = new LinkedList<NetworkOperation>();
    protected LinkedList<NetworkOperation> buffer = new LinkedList<NetworkOperation>();
    /**
     * Counts consecutive failed posts of the current operation: it is reset to 0 on a success, and
     * reaching 3 stops the thread.
     */
    protected int retryCount = 0;
    protected volatile boolean stopped = false;
    protected NetworkListener listener;

    private AsyncNetworkCenter(final NetworkListener listener)
    {
        NetLog.logger.log(AsyncNetworkCenter.class, "[ECNET] Init Asynced Network Center");
        this.listener = listener;
    }

    /**
     * Starts the thread only on the first call; later calls ignore their listener and return the
     * running instance until shutdown clears it.
     */
    public synchronized static AsyncNetworkCenter getInstance(final NetworkListener listener)
    {
        if (instance == null)
        {
            instance = new AsyncNetworkCenter(listener);
            instance.start();
        }

        return instance;
    }

    /**
     * Only raises the flag and drops the reference. run checks stopped at the top of each cycle,
     * but the posting loop does not, so the current pass through the queue still runs to its end
     * or a break.
     */
    public synchronized static void shutdown()
    {
        NetLog.logger.log(AsyncNetworkCenter.class, "[ECNET] Stop Asynced Network Center");
        if (instance != null)
        {
            instance.stopped = true;
            instance = null;
        }
    }

    private static void busyWait(final long millis)
    {
        long now = System.currentTimeMillis();
        final long end = now + millis;

        while (now < end)
        {
            now = System.currentTimeMillis();
        }
    }

    @Override
    public void run()
    {
        long lastClock = System.currentTimeMillis();
        while (!stopped)
        {
            // Wait until 500 ms have passed since the previous wait ended
            long now = lastClock;
            final long end = lastClock + 500;

            while (now < end)
            {
                now = System.currentTimeMillis();
            }

            //后请求部分
            final RpcManager rpc = RpcManager.getInstance();

            synchronized (this)
            {
                queue.addAll(buffer);
                buffer.clear();
                //如果队列为空，把建造和清理加入
                if (queue.size() == 0)
                {
                    try
                    {
                        // If serialization throws, pendingOps is left intact and the next idle
                        // cycle tries the batch again.
                        if (NetworkBuffer.pendingOps.size() > 0)
                        {
                            final NetworkOperation op = new NetworkOperation();
                            op.data = OperationSerializer.toJson(NetworkBuffer.pendingOps).toString();
                            if (NetworkBuffer.isCleanOp(NetworkBuffer.pendingOpName))
                            {
                                op.name = "ecCleans";
                            }
                            else if (NetworkBuffer.isCollectCleanOp(NetworkBuffer.pendingOpName))
                            {
                                op.name = "ecCollectCleans";
                            }
                            else
                            {
                                op.name = "ecCreateBuildings";
                            }

                            NetworkBuffer.pendingOpName = "";
                            NetworkBuffer.pendingOps.clear();
                            queue.add(op);
                        }
                    }
                    catch (final Exception e)
                    {
                        NetLog.logger.log(AsyncNetworkCenter.class, "[ECNET] pending batch not sent, error reason:"
                                + e.getMessage());
                    }
                }

            }

            final Iterator<NetworkOperation> iterator = queue.iterator();
            NetworkOperation current = null;
            int okCount = 0;
            while (iterator.hasNext() || retryCount > 0)
            {
                // While retrying, current stays on the failed operation so it is posted again. The
                // iterator advances only after a success.
                if (retryCount == 0 || current == null)
                {
                    current = iterator.next();
                }

                // Every post is preceded by a pause: 250 ms when okCount is a multiple of 8 above
                // 8 (16, 24, ...), otherwise 500 ms, so an okCount of 8 still waits 500 ms.
                if (okCount > 8 && (okCount % 8) == 0)
                {
                    busyWait(250);
                }
                else
                {
                    busyWait(500);
                }

                try
                {
                    final String response = rpc.postToPath(current.name, current.data);
                    final JSONObject json = new JSONObject(response);
                    // A non-200 gameStatus is not retried: the op stays queued, the thread stops
                    // and onError is called. A reply that is not JSON or lacks gameStatus throws
                    // instead and counts as a failed attempt.
                    if (json.getInt("gameStatus") != 200)
                    {
                        stopped = true;
                        NetLog.logger.log(AsyncNetworkCenter.class, "[ECNET] Client illegal request:" + current.name);
                        listener.onError();
                        break;
                    }
                    retryCount = 0;
                    if (current.withProduct)
                    {
                        // The server has applied the operation already, so a reply without a
                        // readable product must not send it again.
                        try
                        {
                            OperationSerializer.applyProduct(json.getJSONObject("product"));
                        }
                        catch (final JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    // Removed only after a successful post, so a failed op keeps its place and is
                    // retried before anything behind it.
                    iterator.remove();
                    okCount++;
                    if (NetworkBuffer.isQuitOp(current.name))
                    {
                        listener.onQuit();
                    }
                }
                catch (final Exception e)
                {
                    retryCount++;
                    e.printStackTrace();
                    NetLog.logger.log(AsyncNetworkCenter.class, "[ECNET] " + current.name + " already reach " + retryCount + ", error reason:"
                            + e.getMessage());
                }
                //针对部分任务直接断掉网络连接的情况，要求马上IO错误
                if (current.fatal || retryCount >= 3)
                {
                    // This check runs after every attempt, successful or not, so an op marked
                    // fatal ends the thread after its first post. Otherwise three failures of the
                    // same op in a row end it, and onSyncError is called.
                    NetLog.logger.log(AsyncNetworkCenter.class, "[ECNET] " + current.name + " failed network operation reach the max,Will stop...");
                    //进程终止标记
                    stopped = true;
                    listener.onSyncError();
                    break;
                }

            }

            // Storing the time the wait ended means processing counts toward the next 500 ms: if a
            // wait ends at 1000 and posting takes 2000 ms, the next end is 1500, already passed,
            // so the next cycle starts at once.
            lastClock = now;
        }
    }

    public final void addOperation(final NetworkOperation op) throws IOException, JSONException
    {
        if (!stopped)
        {
            synchronized (this)
            {
                final int pSize = NetworkBuffer.pendingOps.size();

                if (pSize > 0)
                {
                    //如果不同名或者数量达到10，触发发送
                    if (pSize >= 10 || !op.name.equals(NetworkBuffer.pendingOpName))
                    {
                        // A batch holds at most 10 ops, because the full batch is flushed before
                        // an 11th is added. A different name also flushes it: three ecClean ops
                        // followed by ecCreateBuilding leave as one ecCleans batch ahead of the
                        // new op.
                        final NetworkOperation batch = new NetworkOperation();
                        batch.data = OperationSerializer.toJson(NetworkBuffer.pendingOps).toString();
                        if (NetworkBuffer.isCleanOp(NetworkBuffer.pendingOpName))
                        {
                            batch.name = "ecCleans";
                        }
                        else if (NetworkBuffer.isCollectCleanOp(NetworkBuffer.pendingOpName))
                        {
                            batch.name = "ecCollectCleans";
                        }
                        else
                        {
                            batch.name = "ecCreateBuildings";
                        }

                        NetworkBuffer.pendingOpName = "";
                        NetworkBuffer.pendingOps.clear();
                        buffer.add(batch);
                    }
                }

                if (NetworkBuffer.isCleanOp(op.name) || NetworkBuffer.isCollectCleanOp(op.name)
                        || NetworkBuffer.isCreateBuildingOp(op.name))
                {//添加到buffer
                    NetworkBuffer.pendingOps.add(op);
                    NetworkBuffer.pendingOpName = op.name;
                }
                else
                {//直接添加
                    // A non-batchable name never equals pendingOpName, so any pending batch has
                    // just been flushed to buffer and stays ahead of this op.
                    buffer.add(op);
                }

            }
        }
        else
        {
            throw new IOException(
                    "Network operation buffer already failed to the max,please exit application to check");
        }
    }
}
