/*
 * Stand-in for the Gprinter SDK's GpService AIDL interface (the receipt-printer service), which has no served package.
 * The printer is a device: whatever binds to a print service (EshangleApplication.mGpService) gives an object of
 * this type (asBinder() from IInterface). Members are the ones the print screens call (PrintOrderPreviewActivity,
 * SaleOrderDetailActivity, TerSaleOrderDetailActivity).
 */
package com.gprinter.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface GpService extends IInterface {

	/** Command set of printer {@code index}: 0 = ESC/POS (receipt), 1 = TSC (label). */
	int getPrinterCommandType(int index) throws RemoteException;

	/** Status of printer {@code index} within {@code timeout} ms: 0 = ready. */
	int queryPrinterStatus(int index, int timeout) throws RemoteException;

	/** Sends Base64-encoded ESC/POS bytes to printer {@code index}; returns a GpCom.ERROR_CODE ordinal. */
	int sendEscCommand(int index, String base64Command) throws RemoteException;
}
