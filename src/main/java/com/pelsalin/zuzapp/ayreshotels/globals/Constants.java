/*
 * Holds app-wide static state: JSON and intent key strings, the shopping cart list and
 * purchased-product map, a product id counter, the current product image and list position, and
 * window size fields. It also offers blocking HTTP helpers that fetch a response and parse it into
 * a JSONObject. Each helper returns an empty JSONObject when the body is empty or a caught failure
 * occurs, so callers test for missing keys rather than null. Android forbids network calls on the
 * main thread, so these helpers belong on a background thread. The device helpers read Build
 * fields.
 */
package com.pelsalin.zuzapp.ayreshotels.globals;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.ecommerce.PurchasedProduct;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Constants
{

	public static boolean IsFirstTimeLoad = false;
	/**
	 * Passed to setConnectTimeout in HTTPGet, where the unit is milliseconds, so 15000000 ms is
	 * 15000 seconds.
	 */
	private static final int CONNECTION_TIMEOUT = 15000000;
	public static String KEY_GlobalImage_Url = "";
	public static String KEY_GlobalTitle = "";
	public static String KEY_GlobalMessage = "";

	public Constants()
	{
	}

	public static final String KEY_INTENT_EXIT = "Exit";

	public static final String VALUE_INTENT_EXIT = "YES";

	public static final String KEY_STORE_URL = "ecommerce.html";
	public static final String KEY_CoupanWebview_Url = "https://coupons.example/appmodules?reffid1=1&reffid2=12&reffid7";
	public static final String KEY_StoreWebview_Url = "http://www.store.example";
	public static final String KEY_DEV_URL = "/dev/bmahtml5/";

	public static final String KEY_DATA_STRING = "DataString";
	public static final String KEY_CATEGORY_LIST_API_URL = "CategoryListApiUrl";
	public static final String KEY_CATEGORY_NAME = "category_name";
	public static final String KEY_CATEGORY_ID = "category_id";

	public static final String KEY_ITEM_LIST_API_URL = "ItemListApiUrl";
	public static final String KEY_ITEM_DETAIL_API_URL = "ItemDetailsApiUrl";
	public static final String KEY_DESCRIPTION = "description";
	public static final String KEY_DESC_VALUE = "desc_value";

	public static final String KEY_PAYMENT_OPTION = "PaymentOption";
	public static final String KEY_ITEMS_OPTION = "ItemsOption";
	public static final String KEY_PAYPAL_EMAIL_ID = "PaypalEmailID";
	public static final String KEY_PAYPAL_CUSTOMER_ID = "PaypalCustomerID";

	public static final String KEY_PRODUCT_LOGO = "item_logo";
	public static final String KEY_PRODUCT_ATTRIBUTE_TYPE_DETAIL_VALUE = "detail";
	public static final String KEY_PRODUCT_ATTRIBUTE_TYPE_SELECTION_VALUE = "selection";
	public static final String KEY_PRODUCT_ATTRIBUTE_TYPE_INFORMATION_VALUE = "information";

	public static final String KEY_PRODUCT_NAME = "item_name";
	public static final String KEY_PRODUCT_PRICE = "item_price";
	public static final String KEY_PRODUCT_ID = "item_id";
	public static final String KEY_PRODUCT_QUANTITY = "item_quantity";
	public static final String KEY_PRODUCT_CATEGORIES = "categories";
	public static final String KEY_PRODUCTS = "products";
	public static final String KEY_PRODUCT_ATTRIBUTES = "attributes";

	public static final String KEY_PRODUCT_ATTRIBUTE_NAME = "att_name";
	public static final String KEY_PRODUCT_ATTRIBUTE_TYPE = "att_type";
	public static final String KEY_PRODUCT_ATTRIBUTE_VALUE = "att_value";
	public static final String KEY_PRODUCT_ATTRIBUTE_SELECTED_VALUE = "att_selectvalue";
	public static final String KEY_DATA = "data";
	public static final String KEY_POSITION = "position";

	public static final String KEY_COUPON_ID = "coupon_id";
	public static final String KEY_IS_COUPON_REEDEEMED = "isreadim";
	public static final String KEY_COUPON_TITLE = "title";
	public static final String KEY_COUPON_CODE = "couponcode";
	/**
	 * Same "description" string as KEY_DESCRIPTION, so both constants name the same JSON key.
	 */
	public static final String KEY_COUPON_DESC = "description";
	public static final String KEY_COUPON_VALIDITY = "validity";
	public static final String KEY_COUPON_IMAGE = "image";

	public static final String PREFS_NAME = "TwitterLogin";
	public static int windowwidth;
	public static int windowheight;

	/**
	 * Keyed by product id through setPurchasedProduct; a second put with the same id replaces the
	 * earlier entry.
	 */
	public static HashMap<String, PurchasedProduct> purchasedProduct = new HashMap<String, PurchasedProduct>();
	public static ArrayList<PurchasedProduct> lstShoppingCart = new ArrayList<PurchasedProduct>();
	public static int PRODUCT_ID = 0;

	public static Bitmap ProductImageBitmap;
	public static int ProductListPosition = 0;

	public static String getUniqueProductId()
	{
		// Returns the counter, then increments it: the first call gives "0" and the next "1". The
		// field is static, so ids keep rising for the life of the process.
		return String.valueOf(PRODUCT_ID++);
	}

	public static void setPurchasedProduct(String product_id, PurchasedProduct productPurchased)
	{
		Constants.purchasedProduct.put(product_id, productPurchased);

	}

	public static PurchasedProduct getPurchasedProduct()
	{
		// Builds a new, empty PurchasedProduct on every call; the purchasedProduct map is not read
		// here.
		PurchasedProduct productPurchased = new PurchasedProduct();

		return productPurchased;

	}

	/**
	 * Issues a GET and decodes the whole body as UTF-8 into a JSONObject. Any exception, such as a
	 * network error or a body that is not JSON, is printed and the initial empty JSONObject is
	 * returned; an empty body returns it too.
	 */
	public static JSONObject HTTPGet(String url)
	{
		JSONObject json = new JSONObject();
		try
		{
			URL urlObj = new URL(url);
			System.out.println("URL to be called is : " + url);
			HttpURLConnection conn = (HttpURLConnection) urlObj.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(CONNECTION_TIMEOUT);
			String response = IOUtils.toString(new BufferedInputStream(conn.getInputStream()), "UTF-8");

			if (response != null)
			{
				if (response.length() > 0)
				{
					json = new JSONObject(response);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Expects an https address, since the connection is cast to HttpsURLConnection. Uses a
	 * 120-second read timeout. readLine drops line breaks and they are not added back, so a body
	 * split across lines is joined before parsing. Malformed URL, I/O and JSON errors all return
	 * the empty JSONObject.
	 */
	public static JSONObject HTTPSGet(String strurl)
	{
		JSONObject json = new JSONObject();

		try
		{
			URL myurl = new URL(strurl);
			HttpsURLConnection con = (HttpsURLConnection) myurl.openConnection();
			con.setReadTimeout(120000);
			InputStream ins = con.getInputStream();
			InputStreamReader isr = new InputStreamReader(ins);
			BufferedReader in = new BufferedReader(isr);
			StringBuffer inputLine = new StringBuffer();

			String strline;
			while ((strline = in.readLine()) != null)
			{
				inputLine.append(strline);
			}
			in.close();

			if (inputLine != null)
			{
				if (inputLine.length() > 0)
				{
					json = new JSONObject(inputLine.toString());
				}
			}

		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return json;
	}

	@SuppressLint("LongLogTag")
	public static JSONObject HTTPSPostForDevice(String strRequest, Context pContext)
	{
		JSONObject json = new JSONObject();
		try
		{

			try
			{

				// The endpoint is the two string resources joined as they are, with no separator
				// added between them.
				String webURL = Utils.getStringFromResources(R.string.ZUZAPP_MOBILE_APP_URL, pContext)
						+ Utils.getStringFromResources(R.string.MOBILE_API_MANAGER, pContext);
				URL myurl = new URL(webURL);
				HttpsURLConnection con = (HttpsURLConnection) myurl.openConnection();

				con.setDoOutput(true);
				con.setRequestMethod("POST");

				// Writes the raw request string as the POST body and flushes it; the reply is read
				// afterwards through getInputStream.
				OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
				wr.write(strRequest);
				wr.flush();

				con.setReadTimeout(120000);
				InputStream ins = con.getInputStream();
				InputStreamReader isr = new InputStreamReader(ins);
				BufferedReader in = new BufferedReader(isr);
				StringBuffer inputLine = new StringBuffer();

				String strline;
				while ((strline = in.readLine()) != null)
				{
					inputLine.append(strline);
				}
				in.close();

				// The full response is logged at error level before it is parsed.
				Log.e("RESPONSE:", inputLine.toString());
				if (inputLine != null)
				{
					if (inputLine.length() > 0)
					{
						json = new JSONObject(inputLine.toString());
					}
				}
			}
			catch (MalformedURLException e)
			{
				e.printStackTrace();
				Log.e("ERROR MALFORMED:", e.getMessage());

			}
			catch (IOException e)
			{
				e.printStackTrace();
				Log.e("ERROR IOException:", e.getMessage());
			}

		}
		catch (Exception e)
		{
			// Catches anything the inner handlers miss, such as a JSONException from a body that
			// cannot be parsed; the initial empty JSONObject is then returned.
			Log.e("Error in sendHTTPPostRequest method: ", e.getMessage().toString());
		}

		return json;
	}

	public static String getDeviceType()
	{
		String strDevice = "";
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;

		// Avoids repeating the maker's name. Manufacturer "Maker" with model "Maker 5" gives
		// "Maker 5", while model "X5" gives "Maker X5". The startsWith check is case-sensitive.
		if (model.startsWith(manufacturer))
		{
			strDevice = "" + model;
		}
		else
		{
			strDevice = "" + manufacturer + " " + model;
		}

		return strDevice;
	}

	public static String getDeviceVersion()
	{
		return Build.VERSION.RELEASE;
	}

}
