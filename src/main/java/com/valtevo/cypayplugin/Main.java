/*
 * Connects a Unity game to the CYPay payment SDK through static methods. Init stores the activity,
 * app secret and Unity object name, and registers ResultCallback. AddProduct collects regional
 * prices per product id in s_Products, and Order turns one product into a single SDK order.
 * Outcomes arrive through ResultCallback or a forwarded onActivityResult, and reach SendResult or
 * SendErrorCode, which message the Unity object. A successful result is kept so Unity can read it
 * or verify it later.
 */
package com.valtevo.cypayplugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cypay.bean.Price;
import com.cypay.errorcode.PaymentErrorCode;
import com.cypay.paysdk.CYPay;
import com.cypay.paysdk.Order;
import com.cypay.paysdk.PaymentResult;
import com.unity3d.player.UnityPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Main
{
	static Activity s_UnityActivity;	
	/**
	 * Holds the last successful payment result. It is null until SendResult first runs and is
	 * replaced by each later result.
	 */
	private static PaymentResult _CurrentResult;
	private static String s_SecretKey;
	private static String s_UnityGObjectName;

	private static class CProductOne
	{
		public String m_Title;
		public String m_CountryCode;
		public String m_Currency;
		public double m_Price;
	}
	
	private static class CProduct
	{
		public String m_ID;
		public ArrayList<CProductOne> m_ProductOnes = new ArrayList<CProductOne>();
	}
	
	// DATA
	// One Unity-layer specifies multiple restrictions for a product
	public static ArrayList<CProduct> s_Products = new ArrayList<CProduct>();

	/**
	 * Must run before Order, CheckCurrentOrder or any callback, because those read the activity,
	 * secret and object name stored here. The cast assumes the context is an Activity.
	 */
	public static void Init(Context context, String secret, String gobjname)
	{
		s_UnityActivity = (Activity)context;
		s_SecretKey = secret;
		s_UnityGObjectName = gobjname;
		
		CYPay.init(context);
		CYPay.setPaymentResultCallback(new ResultCallback());
	}
	
	public static void AddProduct(String id, String title, String ccode, String currency, double price)
	{
		CProductOne one = new CProductOne();
		one.m_Title = title;
		one.m_CountryCode = ccode;
		one.m_Currency = currency;
		one.m_Price = price;
		
		// Adds to an existing product with the same id. Two calls with id "gems" for two countries
		// leave one product holding two price entries.
		for(int i=0; i<s_Products.size(); ++i)
		{
			CProduct product = s_Products.get(i);
			
			if(product.m_ID.equals(id))
			{
				product.m_ProductOnes.add(one);
				return;
			}
		}
		
		CProduct product = new CProduct();
		product.m_ID = id;
		product.m_ProductOnes.add(one);
		s_Products.add(product);
	}
	
	/**
	 * Starts payment for the first product whose id equals orderid and returns true. If no product
	 * matches, it returns false without calling the SDK. The product id doubles as the order id.
	 */
	public static boolean Order(String userid, String orderid)
	{
		for(int i=0; i<s_Products.size(); ++i)
		{
			CProduct product = s_Products.get(i);
			if(!product.m_ID.equals(orderid))
			{
				continue;
			}
			
			Order order = new Order();
			order.setOrderID(product.m_ID);
			order.setCpUserId(userid);
			order.setIsCpDeal(false);
			order.setAppSecret(s_SecretKey);
			
			Date curdate = new Date(System.currentTimeMillis());
			// Formats the local time with a literal T, padded by spaces, between the date and the
			// time.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 'T' HH:mm:ss.SSS");
			order.setCpOrderTime(sdf.format(curdate));
			
			for (int j=0; j < product.m_ProductOnes.size(); j++) 
			{
				CProductOne one = product.m_ProductOnes.get(j);
				
				Price price = new Price();
				price.setProductName(one.m_Title);
				price.setCountry(one.m_CountryCode);
				price.setCurrency(one.m_Currency);
				price.setAmount(one.m_Price);
				order.addPrice(price);
			}
			
			CYPay.getInstance();
			CYPay.pay(s_UnityActivity, order);
			
			return true;
		}
		
		return false;
	}
	
	public static void CheckCurrentOrder()
	{
		CYPay.getInstance();
		// Passes null if no payment has succeeded yet.
		CYPay.verifyOrder(s_UnityActivity, _CurrentResult);
	}
	
	public static void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    // Both request codes are handled the same way. Result code 200 carries a "result" extra,
	    // 201 carries an "ec" extra, and any other result code is ignored.
	    if (requestCode == 1000)
	    {
	      if (resultCode == 200)
	      {
	        PaymentResult result = (PaymentResult)data.getSerializableExtra("result");
	        SendResult(result);
	      } 
	      else if (resultCode == 201)
	      {
	        PaymentErrorCode ec = (PaymentErrorCode)data.getSerializableExtra("ec");
	        SendErrorCode(ec);
	      }
	    } 
	    else if (requestCode == 5000)
	    {
	      if (resultCode == 200)
	      {
	        PaymentResult result = (PaymentResult)data.getSerializableExtra("result");
	        SendResult(result);
	      } 
	      else if (resultCode == 201)
	      {
	        PaymentErrorCode ec = (PaymentErrorCode)data.getSerializableExtra("ec");
	        SendErrorCode(ec);
	      }
	    }
	}
	
	// call back from CYPay SDK (private)
	static void SendResult(PaymentResult result)
	{
		_CurrentResult = result;
		// Sends only a signal, so Unity must then call GetCurrentPaymentResultInfo to get the
		// details.
		UnityPlayer.UnitySendMessage(s_UnityGObjectName, "OnResultReceived", "");
	}

	// BELOW are for UNITY ONLY
	//
	// returns the following list:
	// 0 -> cp user id
	// 1 -> product id, 
	// 2 -> cyorderid
	// 3 -> paymentstate (ordinal)
	// 4 -> real amount (double)
	// 5 -> real currency (string)
	// 6 -> current rate
	public static String[] GetCurrentPaymentResultInfo()
	{
		if(_CurrentResult == null)
		{
			return null;
		}
		
		String[] ret = new String[7];
		Order order = _CurrentResult.getOrder();
		ret[0] = order.getCpUserId();
		ret[1] = order.getOrderID();
		ret[2] = _CurrentResult.getCyOrderId();
		ret[3] = String.valueOf(_CurrentResult.getPaymentState().ordinal());
		ret[4] = String.valueOf(_CurrentResult.getRealAmount());
		ret[5] = _CurrentResult.getRealCurrency();
		ret[6] = String.valueOf(_CurrentResult.getRate());
		
		return ret;
	}
	
	// call back from CYPay (private)
	static void SendErrorCode(PaymentErrorCode errcode)
	{
		Log.e("LHSCYPay", "Error: " + errcode.name());
		// Unity receives the enum ordinal as a decimal string, so its meaning depends on the order
		// of the SDK enum.
		UnityPlayer.UnitySendMessage(s_UnityGObjectName, "OnErrorReceived", Integer.toString(errcode.ordinal()));
	}
}
