/*
 * Holds the string constants the app uses as request parameter names, response field names, server
 * action names and URL path fragments, grouped loosely by feature. Every member is a public static
 * String that is not final, so any code can reassign one and every later reader sees the new
 * value. Nothing here computes or checks anything; each constant is only a fixed string.
 */
package video.studio.utlity;

public class ApiKeys {



    public static String accountNumber = "000000000000";

    /**
     * Most keys carry a short lower-case prefix such as v or i before the name. Values are matched
     * exactly, so editing one string renames that key for every user of the constant.
     */
    public static String electionName = "vEName";
    public static String seat = "vSeat";
    public static String electionDay = "vEday";
    public static String resultDay = "vRday";
    public static String resultDate = "vRdate";
    public static String electionDate = "vEdate";
    public static String tenure = "vTenure";
    public static String rule = "vRule";
    public static String personName = "vName";
    public static String image = "vImage";
    public static String itemId = "iID";
    public static String electionInfo = "dElection";


    public static String gcmId = "vGcmId";
    public static String deviceId = "vDeviceId";
    public static String category = "category";

    public static String newsCategoryId = "iNCID";
    public static String newsCategoryName = "vNCNAME";

    public static String pageNumber = "iPage";
    public static String count = "iCount";
    public static String visible = "iVisible";


    public static String newsSource = "vNSource";
    public static String newsDetail = "vNDetail";
    public static String newsImage = "vNImg";
    public static String newsTime = "vNTime";
    public static String newsHeader = "vNHeader";


    public static String moreAppAccount = "moreappacc";

    public static String state = "vState";
    public static String party = "vParty";
    public static String time = "vTime";
    public static String electionYear = "vEYear";


    /**
     * The first, second and third groups repeat the same four fields. Their keys differ only in
     * the letter F, S or T after the prefix.
     */
    public static String firstParty = "vFParty";
    public static String firstSeat = "vFSeat";
    public static String firstVote = "vFVote";
    public static String firstColor = "vFColor";

    public static String secondParty = "vSParty";
    public static String secondSeat = "vSSeat";
    public static String secondVote = "vSVote";
    public static String secondColor = "vSColor";

    public static String thirdParty = "vTParty";
    public static String thirdSeat = "vTSeat";
    public static String thirdVote = "vTVote";
    public static String thirdColor = "vTColor";

    public static String responseData = "responseData";


    public static String tvChannel = "vTV";
    /**
     * The numbered keys vParty1 to vParty6 are separate from the plain party key vParty declared
     * above.
     */
    public static String party1 = "vParty1";
    public static String party2 = "vParty2";
    public static String party3 = "vParty3";
    public static String party4 = "vParty4";
    public static String party5 = "vParty5";
    public static String party6 = "vParty6";
    /**
     * The key TV here is separate from the vTV key held by tvChannel.
     */
    public static String tv = "TV";


    public static String stateId = "iState";

    public static String type = "type";
    public static String adsType = "aAdsType";
    public static String bannerId = "aBannerID";
    public static String landingPage = "vLPage";
    public static String timeline = "vTimeline";
    public static String interstitialId = "aInsID";
    public static String adClick = "aClick";

    public static String appVersion = "appversion";
    public static String introScreen = "introscreen";

    public static String message = "vMessage";
    public static String newsId = "iNID";
    public static String typeName = "vType";
    public static String url = "vURL";

    public static String fromNotification = "fromNotification";
    public static String notifyId = "notify_id";

    public static String serverUrl = "sURL";
    public static String flag = "sFlag";
    public static String base64Flag = "sBase64";
    public static String encodedFlag = "sEFlag";

    /**
     * These suffixed ad ids are keys of their own, distinct from bannerId and interstitialId
     * declared earlier. The digits are part of the key string.
     */
    public static String bannerId21 = "aBannerID21";
    public static String interstitialId22 = "aInsID22";
    public static String bannerId11 = "aBannerID11";
    public static String interstitialId12 = "aInsID12";

    public static String fbBannerAdsId = "fb_bannerads_id";
    public static String fbFullAdsId = "fb_fullads_id";
    public static String from = "vFrom";

    /**
     * The base address ends in a slash, so how a path is joined to it depends on whether that path
     * starts with one.
     */
    public static String baseReviewUrl = "http://api.appservice.example/appreview/";
    /**
     * Starts with a slash, like reviewAppPath, unlike the paths grouped further down.
     */
    public static String addAppPath = "/app/addApp";

    public static String userCode = "usercode";
    public static String appId = "aid";
    public static String reviewId = "rid";
    public static String appName = "appname";
    public static String packageName = "packagename";
    public static String reviewRating = "rreview";
    public static String unitPoint = "unitpoint";
    public static String reservePoint = "reservpoint";
    public static String status = "status";
    public static String keywords = "keywords";
    public static String totalReview = "treview";
    public static String img = "img";
    public static String position = "position";


    public static String reviewComment = "rcomment";
    public static String reviewAppPath = "/review/reviewApp";

    public static String responseMessage = "responseMessage";
    public static String reviewTime = "rtime";
    public static String ownerComment = "ocomment";

    public static String imagePath = "imagepath";

    public static String resetPassword = "resetPassword";
    public static String addTime = "addtime";
    public static String balance = "balance";
    /**
     * The key is name, which is a different key from the vName held by personName.
     */
    public static String displayName = "name";
    public static String totalApps = "totalapps";
    public static String activeApps = "activeapp";

    /**
     * Differs from url (vURL) only in letter case, so exact-match lookups treat the two as
     * separate keys.
     */
    public static String link = "vUrl";
    public static String localLive = "localLive";
    public static String aheadCount = "iAhead";
    public static String partyName = "vPartyName";
    public static String winCount = "iWin";
    public static String totalCount = "iTotal";
    public static String lastResult = "iLastResult";
    public static String lastValue = "vLast";
    public static String imageDetail = "IMGD";
    public static String detailEntry = "DETAILE";
    public static String detailHeader = "DETAILH";
    public static String tableHeader = "vTHeader";


    public static String checkLogin = "chkLogin";
    /**
     * These paths carry no leading slash, so plain concatenation after baseReviewUrl gives exactly
     * one slash at the join.
     */
    public static String getAllAppPath = "app/getAllApp";
    public static String getDashboardPath = "dash/getDashboard";
    public static String getAllTransPath = "trans/getAllTrans";
    public static String availabilityAdPath = "trans/availabilityAd";
    public static String adPointPath = "trans/adPoint";
    public static String getAllAppForReviewPath = "review/getAllAppForReview";
    public static String getAllSentReviewPath = "review/getAllSentReview";
    public static String getAllReviewPath = "review/getAllReview";
    public static String updateReviewPath = "review/updateReview";
    public static String getSentReviewDetailPath = "review/getSentReviewDetail";
    /**
     * Despite the field name, this path sits under the app/ prefix, not review/.
     */
    public static String getReviewDetailPath = "app/getReviewDetail";
    public static String cancelAppPath = "app/cancelApp";
    public static String getAllReviewByAppPath = "review/getAllReviewByApp";







    public static String gResultAction = "GetGResult";

    public static String successApp = "successapp";
    public static String cancelAppStatus = "cancelapp";

    public static String tType = "ttype";
    public static String points = "points";
    public static String result = "result";


    public static String partyResultAction = "GetPartyResult";

    public static String versionAction = "GetVersion";
    public static String newsAction = "GetNews";
    public static String cmListAction = "GetCMList";
    public static String pmListAction = "GetPMList";
    public static String prListAction = "GetPRList";
    public static String vpListAction = "GetVPList";
    public static String lsListAction = "GetLSList";
    public static String exitPollAction = "GetExitPoll";
    public static String newsDetailAction = "GetNewsDetail";
    public static String cmDetailAction = "GetCMDetail";
    public static String upcomingElectionAction = "GetUpcomeElection";
    public static String timelineAction = "GetTimeline";


    public static String signIn = "signin";
    public static String signUp = "signup";
    /**
     * Status is capitalised and is a separate key from status. In the same way, flag and message
     * here differ from the sFlag and vMessage values held by flag and message.
     */
    public static String statusKey = "Status";
    public static String flagKey = "flag";
    public static String messageKey = "message";
    public static String dataKey = "data";


    public static String dParty = "dParty";
    public static String partyDisplayName = "vPName";
    public static String partyColor = "vPColor";
    public static String resultTotal = "vRTotal";



}
