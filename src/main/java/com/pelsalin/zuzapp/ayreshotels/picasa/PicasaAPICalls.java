package com.pelsalin.zuzapp.ayreshotels.picasa;

import com.pelsalin.zuzapp.ayreshotels.twitpic.TwitPicAPICalls;

/**
 * GETs a Picasa Web Albums feed (asked for with alt=json) and parses it: CallFunction(uri, param)
 * is TwitPic's call.
 */
public class PicasaAPICalls extends TwitPicAPICalls
{
}
