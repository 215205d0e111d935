package th.zenbeno.loginsdk;

/**
 * The notice page: the SDK's web page screen (WebActivity) on the "url" extra.
 */
public class NoticesActivity extends WebActivity {
}
