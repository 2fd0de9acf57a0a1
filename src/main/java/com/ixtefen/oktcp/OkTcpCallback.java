package com.ixtefen.oktcp;

/**
 * Told once how an OkTcp call ended. The result holds the request as its payload and the
 * TcpErrorType as its state: onSuccess when the state is NONE, onFailure otherwise.
 */
public interface OkTcpCallback {
    void onSuccess(OkTcpRequest request, PackStatusChecker result);

    void onFailure(OkTcpRequest request, PackStatusChecker result);
}
