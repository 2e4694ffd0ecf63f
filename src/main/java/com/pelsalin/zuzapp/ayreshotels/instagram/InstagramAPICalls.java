package com.pelsalin.zuzapp.ayreshotels.instagram;

import com.pelsalin.zuzapp.ayreshotels.twitpic.TwitPicAPICalls;

/**
 * GETs an Instagram API URL and parses the answer: CallFunction(uri, param) is TwitPic's call.
 */
public class InstagramAPICalls extends TwitPicAPICalls {
}
