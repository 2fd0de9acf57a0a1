package com.dalveren.app.network.keymanagers;

import java.net.Socket;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509ExtendedKeyManager;
import javax.net.ssl.X509KeyManager;

/**
 * The key manager of the network client's TLS context: when a server asks for a client
 * certificate, the key manager registered for that server's host chooses it. Hosts with none
 * send no certificate. This client never acts as a server, so it has no server aliases.
 */
public final class CustomKeyManager extends X509ExtendedKeyManager {
    private final Map<String, X509KeyManager> hostKeyManagers = new ConcurrentHashMap<>();

    /** The key manager that chose each alias, so its chain and key come from the same one. */
    private final Map<String, X509KeyManager> aliasOwners = new ConcurrentHashMap<>();

    /** A prefix per key manager, so equal aliases from different key managers stay apart. */
    private final ConcurrentHashMap<X509KeyManager, String> managerIds = new ConcurrentHashMap<>();
    private final AtomicInteger nextManagerId = new AtomicInteger();

    /** Registers the key manager for the host, replacing an earlier one. */
    public void addKeyManager(String host, X509KeyManager keyManager) {
        hostKeyManagers.put(host, keyManager);
    }

    public int keyManagerCount() {
        return hostKeyManagers.size();
    }

    @Override
    public String chooseClientAlias(String[] keyType, Principal[] issuers, Socket socket) {
        X509KeyManager manager = managerFor(peerHost(socket));
        return manager == null ? null : remember(manager, manager.chooseClientAlias(keyType, issuers, socket));
    }

    @Override
    public String chooseEngineClientAlias(String[] keyType, Principal[] issuers, SSLEngine engine) {
        X509KeyManager manager = managerFor(engine == null ? null : engine.getPeerHost());
        if (manager == null) {
            return null;
        }
        String alias = manager instanceof X509ExtendedKeyManager
                ? ((X509ExtendedKeyManager) manager).chooseEngineClientAlias(keyType, issuers, engine)
                : manager.chooseClientAlias(keyType, issuers, null);
        return remember(manager, alias);
    }

    @Override
    public String[] getClientAliases(String keyType, Principal[] issuers) {
        List<String> aliases = new ArrayList<>();
        for (X509KeyManager manager : hostKeyManagers.values()) {
            String[] found = manager.getClientAliases(keyType, issuers);
            if (found != null) {
                for (String alias : found) {
                    if (!aliases.contains(alias)) {
                        aliases.add(alias);
                    }
                }
            }
        }
        return aliases.isEmpty() ? null : aliases.toArray(new String[0]);
    }

    @Override
    public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
        return null;
    }

    @Override
    public String[] getServerAliases(String keyType, Principal[] issuers) {
        return null;
    }

    @Override
    public X509Certificate[] getCertificateChain(String alias) {
        X509KeyManager manager = alias == null ? null : aliasOwners.get(alias);
        return manager == null ? null : manager.getCertificateChain(localAlias(alias));
    }

    @Override
    public PrivateKey getPrivateKey(String alias) {
        X509KeyManager manager = alias == null ? null : aliasOwners.get(alias);
        return manager == null ? null : manager.getPrivateKey(localAlias(alias));
    }

    private X509KeyManager managerFor(String host) {
        return host == null ? null : hostKeyManagers.get(host);
    }

    private String remember(X509KeyManager manager, String alias) {
        if (alias == null) {
            return null;
        }
        String id = managerIds.get(manager);
        if (id == null) {
            String fresh = Integer.toString(nextManagerId.incrementAndGet());
            id = managerIds.putIfAbsent(manager, fresh);
            if (id == null) {
                id = fresh;
            }
        }
        String owned = id + ":" + alias;
        aliasOwners.put(owned, manager);
        return owned;
    }

    private static String localAlias(String alias) {
        return alias.substring(alias.indexOf(':') + 1);
    }

    private static String peerHost(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSession session = ((SSLSocket) socket).getHandshakeSession();
            if (session != null && session.getPeerHost() != null) {
                return session.getPeerHost();
            }
        }
        return socket == null || socket.getInetAddress() == null ? null : socket.getInetAddress().getHostName();
    }
}
