/*
 * Sends queued QoS report bodies, one at a time, on a single background thread. `enqueue` adds a
 * body and schedules one `run`, and each `run` takes one body and posts it with a shared
 * `CommandSender`. Because the executor has one thread, sends never overlap, so the shared sender
 * and its reused response are used in turn. Results come back through `onResponse`, which only
 * logs them.
 */
package com.pridelix.StreamPusher.report;

import com.ixlevex.takemeapp.gl.data.Url;
import com.pridelix.StreamPusher.command.CommandResponse;
import com.pridelix.StreamPusher.command.CommandSender;
import com.pridelix.StreamPusher.command.RequestBody2;
import com.pridelix.StreamPusher.utils.ALog;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class QosReporter implements CommandSender.ResponseListener, Runnable {
    private static volatile QosReporter instance;
    private CommandSender sender = null;
    private Queue<RequestBody2> queue = new ConcurrentLinkedQueue<>();
    private ExecutorService executor;

    private QosReporter() {
        executor = Executors.newSingleThreadExecutor();
        sender = new CommandSender();
        sender.setListener(this);
        sender.setReadTimeout(30000);
        sender.setConnectTimeout(10000);
        sender.setMethod("POST");
        sender.setContentType("application/x-www-form-urlencoded");
    }

    /**
     * Double-checked locking on a volatile field creates exactly one instance, together with its
     * one worker thread.
     */
    public static QosReporter getInstance() {
        if (instance == null) {
            synchronized (QosReporter.class) {
                if (instance == null) {
                    instance = new QosReporter();
                }
            }
        }
        return instance;
    }

    @Override
    public void onResponse(int what, CommandResponse response) {
        // `run` always sends with 0, so every reply is logged here.
        if (what == 0) {
            ALog.d("QosHttpClient", "onHttpResponse:" + response.getStatusCode() + " Msg: " + response.getMessage());
        }
    }

    /**
     * One `execute` per offer keeps the number of runs equal to the number of queued bodies.
     */
    public void enqueue(RequestBody2 rb) {
        queue.offer(rb);
        executor.execute(this);
    }

    @Override
    public void run() {
        // A null poll is skipped, so a run that finds the queue empty does nothing.
        RequestBody2 rb = queue.poll();
        if (rb != null) {
            sender.setBody(rb);
            sender.send(Url.host("http://stats-collector.example/report.php"), 0);
        }
    }
}
