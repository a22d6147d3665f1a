/*
 * Passes the SDK's payment callbacks to Main, sending successes to SendResult and failures to
 * SendErrorCode.
 */
package com.valtevo.cypayplugin;

import com.cypay.errorcode.PaymentErrorCode;
import com.cypay.paysdk.PaymentResult;
import com.cypay.paysdk.PaymentResultCallback;

final class ResultCallback implements PaymentResultCallback
{
	public void onPaymentSuccess(PaymentResult result)
	{
	      Main.SendResult(result);
	}
	
	public void onPaymentFailed(PaymentErrorCode errcode)
	{
	      Main.SendErrorCode(errcode);
	}
}
