package com.syvazo.dssupport.msctlib.registry;

import com.syvazo.dssupport.msctlib.netty.IMsctSender;
import com.syvazo.dssupport.msctlib.transport.MsctSenderImpl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The senders living on one MsctClient; heartbeat senders are kept apart from the others. */
public class SenderRegistry {
    public static final Object LOCK = new Object();
    public final List<IMsctSender> senders = new CopyOnWriteArrayList<>();
    public final List<IMsctSender> heartBitSenders = new CopyOnWriteArrayList<>();

    public void addSender(IMsctSender sender) {
        synchronized (LOCK) {
            senders.add(sender);
        }
    }

    public void addHeartBitSender(IMsctSender sender) {
        synchronized (LOCK) {
            heartBitSenders.add(sender);
        }
    }

    public void remove(IMsctSender sender) {
        synchronized (LOCK) {
            senders.remove(sender);
            heartBitSenders.remove(sender);
        }
    }

    /** Tells every sender, heartbeat ones included, that the transport went down. */
    public void notifyDisconnect(String msg) {
        for (List<IMsctSender> list : java.util.Arrays.asList(senders, heartBitSenders)) {
            for (IMsctSender sender : list) {
                if (sender instanceof MsctSenderImpl) {
                    ((MsctSenderImpl) sender).notifyDisconnect(msg);
                }
            }
        }
    }

    /** The sender a message addressed to endId belongs to, or null. */
    public IMsctSender find(String endId) {
        for (List<IMsctSender> list : java.util.Arrays.asList(senders, heartBitSenders)) {
            for (IMsctSender sender : list) {
                if (endId != null && endId.equals(sender.getEnd_id())) return sender;
            }
        }
        return null;
    }
}
