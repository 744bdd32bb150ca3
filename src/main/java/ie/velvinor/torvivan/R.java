package ie.velvinor.torvivan;

/** Wrapper class for accessing Android resource indices through some nice(r) names. */
public final class R {
    /** Attribute values. */
    public static final class attr {
    }

    /** Custom styleable attributes. */
    public static final class styleable {

        /** Styles to wrap, see {@link #Gallery_android_galleryItemBackground}. */
        public static final int[] Gallery = {android.R.attr.galleryItemBackground};
        /** Index of the {@code android:galleryItemBackground} attribute in {@link #Gallery}. */
        public static final int Gallery_android_galleryItemBackground = 0;
    }

    /** Plural resource string identifiers, see {@link R.string} for the single ones. */
    public static final class plurals {
        public static final int reviews = 2131296256;
    }

    /** String identifiers, see {@link R.plurals} for the plural ones. */
    public static final class string {
        public static final int emailNowSubject = 2131230741;
        public static final int web = 2131230732;
        public static final int categoriesTitle = 2131230721;
        public static final int interpolationTime = 2131230726;
        public static final int connectToserverErrorMessage = 2131230740;
        public static final int shareNowEmailSubject = 2131230743;
        public static final int virtualPostCardBody = 2131230748;
        public static final int newsTitle = 2131230724;
        public static final int okButtonLabel = 2131230735;
        public static final int videoGalleryTitle = 2131230723;
        public static final int informationTitle = 2131230725;
        public static final int connectToServerErrorTitle = 2131230739;
        public static final int galleryTitle = 2131230722;
        public static final int address = 2131230730;
        public static final int locateMeMessage = 2131230737;
        public static final int galleryMenuEmailTitle = 2131230745;
        public static final int offerPromoReminderTitle = 2131230736;
        public static final int youTubeTNUrl = 2131230728;
        public static final int shareNowEmail = 2131230744;
        public static final int locationRequestOk = 2131230752;
        public static final int locationRequestDontAllow = 2131230751;
        public static final int locateMeError = 2131230738;
        public static final int locationRequest = 2131230750;
        public static final int outAndAboutTitle = 2131230720;
        public static final int emailNowBody = 2131230742;
        public static final int locationWarningMessage = 2131230755;
        public static final int loadingMessage = 2131230733;
        public static final int virtualPostCardSubject = 2131230747;
        public static final int phoneNumber = 2131230729;
        public static final int virtualPostCardBodyAlternate = 2131230749;
        public static final int offerPromoReminder = 2131230734;
        public static final int exclusiveOffer = 2131230727;
        public static final int locationWarningTitle = 2131230754;
        public static final int galleryMenuInformationTitle = 2131230746;
        public static final int locationRequestTitle = 2131230753;
        public static final int email = 2131230731;
    }

    /** Styles (themes) declared in the XML. */
    public static final class style {
        public static final int CategoryButton = 2131034115;
        public static final int CategoryDetailTitle = 2131034116;
        public static final int CategoryDetailDialogWindowTitle = 2131034117;
        public static final int TorviVanTheme_Light = 2131034114;
        public static final int TorviVanTheme = 2131034113;
        public static final int TorviVanWindowTitleBackground = 2131034112;
    }

    /** Menu elements. */
    public static final class menu {
        public static final int gallery_menu = 2131361792;
    }

    /** Layout elements. */
    public static final class layout {
        public static final int gallery_video_row = 2130903047;
        public static final int category_detail_layout = 2130903041;
        public static final int information_row = 2130903049;
        public static final int news_row = 2130903052;
        public static final int category_layout = 2130903042;
        public static final int promotion = 2130903055;
        public static final int outandabout_row = 2130903054;
        public static final int main = 2130903050;
        public static final int gallery_information_layout = 2130903046;
        public static final int balloon_map_overlay = 2130903040;
        public static final int information = 2130903048;
        public static final int news = 2130903051;
        public static final int gallery = 2130903045;
        public static final int custom_title_layout = 2130903043;
        public static final int footer_layout = 2130903044;
        public static final int outandabout = 2130903053;
    }

    /** Resource IDs. */
    public static final class id {
        public static final int outAndAboutFooterLayout = 2131427411;
        public static final int categoryEmailText = 2131427342;
        public static final int galleryMenuInformationOption = 2131427429;
        public static final int yelpReviewImage = 2131427338;
        public static final int balloon_main_layout = 2131427328;
        public static final int newsFooterLayout = 2131427397;
        public static final int footerLocationLabel = 2131427368;
        public static final int categoryLayout = 2131427345;
        public static final int categoryShopping = 2131427357;
        public static final int videoClipImg = 2131427384;
        public static final int categoryBar = 2131427353;
        public static final int galleryContainer = 2131427375;
        public static final int categoryTransport = 2131427355;
        public static final int locateMe = 2131427407;
        public static final int categoryShoppingLayout = 2131427356;
        public static final int footerPromotion = 2131427365;
        public static final int footerNewsLabel = 2131427372;
        public static final int titleCenter = 2131427361;
        public static final int categoryTransportLayout = 2131427354;
        public static final int categoryDistanceItem = 2131427415;
        public static final int callBtn = 2131427425;
        public static final int outAndAboutContainer = 2131427402;
        public static final int videoSummary = 2131427386;
        public static final int categoryFoodLayout = 2131427350;
        public static final int videoTitle = 2131427385;
        public static final int categoryBarLayout = 2131427352;
        public static final int outAndAboutMapView = 2131427406;
        public static final int giftImage = 2131427424;
        public static final int infoDetail = 2131427390;
        public static final int galleryFlipper = 2131427376;
        public static final int categoryPhoneText = 2131427341;
        public static final int footerInformationLabel = 2131427374;
        public static final int categoryRowTitle = 2131427414;
        public static final int categoryRowImage = 2131427413;
        public static final int galleryMenuEmailOption = 2131427428;
        public static final int rArrowImg = 2131427394;
        public static final int Splash = 2131427396;
        public static final int newsContent = 2131427401;
        public static final int outAndAboutSubCategoryListView = 2131427410;
        public static final int titleLeft = 2131427363;
        public static final int categoryDetailText = 2131427344;
        public static final int customTitleLayout = 2131427360;
        public static final int balloon_item_snippet = 2131427331;
        public static final int categoryCultureLayout = 2131427346;
        public static final int outAndAboutRow = 2131427412;
        public static final int shareNowButton = 2131427422;
        public static final int mainFooterLayout = 2131427427;
        public static final int footerLocation = 2131427367;
        public static final int outAndAboutFlipper = 2131427403;
        public static final int outAndAboutCategoryListView = 2131427409;
        public static final int footerInfo = 2131427373;
        public static final int newsImg = 2131427399;
        public static final int galleryImageInfoText = 2131427382;
        public static final int informationFlipper = 2131427388;
        public static final int categoryEmergencyLayout = 2131427348;
        public static final int categoryDetailLayout = 2131427333;
        public static final int promotionContainer = 2131427416;
        public static final int galleryView = 2131427377;
        public static final int emailBtn = 2131427423;
        public static final int yelpReviewCount = 2131427340;
        public static final int categoryFood = 2131427351;
        public static final int status_text = 2131427420;
        public static final int giftImageBack = 2131427419;
        public static final int giftImageFront = 2131427418;
        public static final int outAndAboutListView = 2131427408;
        public static final int outAndAboutCategoryLayout = 2131427404;
        public static final int galleryImageInformationLayout = 2131427381;
        public static final int categoryDetailAddress = 2131427336;
        public static final int newsDate = 2131427400;
        public static final int codePanel = 2131427426;
        public static final int selectedGalleryImage = 2131427379;
        public static final int footerLayout = 2131427364;
        public static final int footerPromotionLabel = 2131427366;
        public static final int titleRight = 2131427362;
        public static final int promotionBanner = 2131427417;
        public static final int footerNews = 2131427371;
        public static final int informationDetailImage = 2131427389;
        public static final int informationContainer = 2131427387;
        public static final int galleryFooterLayout = 2131427380;
        public static final int infoFooterLayout = 2131427391;
        public static final int mapContainer = 2131427405;
        public static final int informationRow = 2131427392;
        public static final int balloon_item_title = 2131427330;
        public static final int categoryWebSiteText = 2131427343;
        public static final int container = 2131427395;
        public static final int footerGallery = 2131427369;
        public static final int categoryEmergency = 2131427349;
        public static final int categoryCulture = 2131427347;
        public static final int categoryDetailCustomTitle = 2131427334;
        public static final int categoryDetailImage = 2131427335;
        public static final int galleryLayout = 2131427378;
        public static final int balloon_inner_layout = 2131427329;
        public static final int yelpContainer = 2131427337;
        public static final int galleryVideoRow = 2131427383;
        public static final int yelpRatingImage = 2131427339;
        public static final int informationTitle = 2131427393;
        public static final int footerGalleryLabel = 2131427370;
        public static final int newsRow = 2131427398;
        public static final int close_img_button = 2131427332;
        public static final int bookNowBtn = 2131427421;
        public static final int categorySport = 2131427359;
        public static final int categorySportLayout = 2131427358;
    }

    /** Drawable identifiers. */
    public static final class drawable {
        public static final int email = 2130837519;
        public static final int locateme_selector = 2130837549;
        public static final int ss_default_no_nav_buttons = 2130837588;
        public static final int gallery_off = 2130837534;
        public static final int balloon_overlay_focused = 2130837509;
        public static final int offer_on = 2130837567;
        public static final int tab_back_ground = 2130837589;
        public static final int background = 2130837506;
        public static final int balloon_overlay_bg_selector = 2130837507;
        public static final int giftimage = 2130837536;
        public static final int gly_bk = 2130837537;
        public static final int off_filter_tran = 2130837565;
        public static final int offer_off = 2130837566;
        public static final int pin_bar = 2130837571;
        public static final int filter_emer = 2130837525;
        public static final int information_footer_selector = 2130837545;
        public static final int off_filter_spor = 2130837564;
        public static final int promotion_footer_selector = 2130837579;
        public static final int emergency_selector = 2130837522;
        public static final int oa_bk = 2130837556;
        public static final int long_share_now = 2130837550;
        public static final int carouselinn_loading = 2130837516;
        public static final int yelpreviews = 2130837592;
        public static final int sport_selector = 2130837587;
        public static final int sport = 2130837586;
        public static final int share_button = 2130837582;
        public static final int rarrow = 2130837581;
        public static final int booknow = 2130837513;
        public static final int outandabout_on = 2130837570;
        public static final int off_filter_food = 2130837561;
        public static final int off_filter_prop = 2130837562;
        public static final int locateme = 2130837548;
        public static final int torvivan_title_bar = 2130837585;
        public static final int pin_spor = 2130837577;
        public static final int transport_selector = 2130837591;
        public static final int gly_vid = 2130837538;
        public static final int property = 2130837580;
        public static final int off_filter_bar = 2130837558;
        public static final int news_manager_icon = 2130837552;
        public static final int pin_food = 2130837574;
        public static final int bar = 2130837511;
        public static final int icon = 2130837543;
        public static final int filter_food = 2130837526;
        public static final int culture_selector = 2130837518;
        public static final int bar_selector = 2130837512;
        public static final int pin_prop = 2130837575;
        public static final int back_button = 2130837505;
        public static final int transport = 2130837590;
        public static final int off_filter_emer = 2130837560;
        public static final int off_filter_cult = 2130837559;
        public static final int gallery_on = 2130837535;
        public static final int pin_tran = 2130837578;
        public static final int pin_cult = 2130837572;
        public static final int outandabout_footer_selector = 2130837568;
        public static final int balloon_overlay_unfocused = 2130837510;
        public static final int ic_launcher_carouselinn = 2130837541;
        public static final int filter_bar = 2130837523;
        public static final int balloon_overlay_close = 2130837508;
        public static final int info_bk = 2130837544;
        public static final int ic_launcher_torvivan = 2130837542;
        public static final int culture = 2130837517;
        public static final int emergency = 2130837521;
        public static final int pin_emer = 2130837573;
        public static final int oa_me = 2130837557;
        public static final int pin_shop = 2130837576;
        public static final int news_twitter_icon = 2130837555;
        public static final int off_filter_shop = 2130837563;
        public static final int news_off = 2130837553;
        public static final int filter_spor = 2130837529;
        public static final int buttoncallnow = 2130837514;
        public static final int buttonemailnow = 2130837515;
        public static final int gallery_footer_selector = 2130837533;
        public static final int shopping_selector = 2130837584;
        public static final int activity_title_bar = 2130837504;
        public static final int food = 2130837531;
        public static final int food_selector = 2130837532;
        public static final int ic_btn_categories = 2130837539;
        public static final int ic_btn_list = 2130837540;
        public static final int information_off = 2130837546;
        public static final int information_on = 2130837547;
        public static final int shopping = 2130837583;
        public static final int email_small = 2130837520;
        public static final int filter_tran = 2130837530;
        public static final int filter_cult = 2130837524;
        public static final int filter_prop = 2130837527;
        public static final int filter_shop = 2130837528;
        public static final int news_footer_selector = 2130837551;
        public static final int news_on = 2130837554;
        public static final int outandabout_off = 2130837569;
    }

    /** Dimension values. */
    public static final class dimen {
        public static final int informationListViewHeight = 2131165186;
        public static final int outAndAboutListViewHeight = 2131165185;
        public static final int outAndAboutMapViewHeight = 2131165184;
    }

    /** Colour identifiers. */
    public static final class color {
        public static final int black = 2131099649;
        public static final int white = 2131099648;
    }

    /** Animation values. */
    public static final class anim {
        public static final int slide_left = 2130968580;
        public static final int push_left_out = 2130968579;
        public static final int fade_out_anim = 2130968577;
        public static final int fade_in_anim = 2130968576;
        public static final int push_left_in = 2130968578;
        public static final int slide_right = 2130968581;
    }
}
