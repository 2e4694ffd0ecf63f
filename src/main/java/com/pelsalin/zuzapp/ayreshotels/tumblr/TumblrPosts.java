/*
 * Plain holder for one Tumblr post. It has shared identity fields plus one group of fields for
 * each post type: text, photo, quote, link, audio, video, chat and answer. The fields are
 * package-private and are read directly by the list adapter.
 */
package com.pelsalin.zuzapp.ayreshotels.tumblr;

import java.util.Date;

public class TumblrPosts
{
    String tmbID;
    String tmbBlogName;
    String tmbType;
    /**
     * Defaults to the moment the object is created until real post data is assigned.
     */
    Date tmbDate;
    String tmbShortURL;
    String tmbSlug;
    String tmbTextTitle;
    String tmbTextBody;
    String tmbPhotoURL;
    String tmbPhotoCaption;
    String tmbQuoteText;
    String tmbQuoteSource;
    String tmbLinkTitle;
    String tmbLinkURL;
    String tmbLinkDescription;
    String tmbAudioCaption;
    String tmbAudioPlayer;
    String tmbAudioTrackTitle;
    String tmbAudioTrackName;
    String tmbVideoCaption;
    String tmbVideoPlayer;
    String tmbVideoImage;
    String tmbChatTitle;
    String tmbChatBody;
    String tmbChatDialogue;
    String tmbAnswerAskingName;
    String tmbAnswerQuestion;
    String tmbAnswerAnswer;
    
    /**
     * Every string starts as empty rather than null, so a field for a type the post does not have
     * reads as "" when a row shows it.
     */
    public TumblrPosts()
    {
        tmbID=""; 
        tmbBlogName = "";
        tmbType= "";
        tmbDate=new Date();        
        tmbShortURL= "";
        tmbSlug= "";
        tmbTextTitle= "";
        tmbTextBody= "";
        tmbPhotoURL= "";
        tmbPhotoCaption= "";
        tmbQuoteText= "";
        tmbQuoteSource= "";
        tmbLinkTitle= "";
        tmbLinkURL= "";
        tmbLinkDescription= "";
        tmbAudioCaption= "";
        tmbAudioPlayer= "";
        tmbAudioTrackTitle= "";
        tmbAudioTrackName= "";
        tmbVideoCaption= "";
        tmbVideoPlayer= "";
        tmbVideoImage= "";
        tmbChatTitle= "";
        tmbChatBody= "";
        tmbChatDialogue= "";
        tmbAnswerAskingName= "";
        tmbAnswerQuestion= "";
        tmbAnswerAnswer= "";
    }
}
