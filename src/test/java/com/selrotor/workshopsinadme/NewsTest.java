/*
 * Drives the dashboard with a signed-in intent to see whether it starts the news screen, and
 * separately runs the fetcher against the stub server's newest-news endpoint. The first test ticks
 * the checkbox and closes the news screen, then relaunches the dashboard expecting no news screen,
 * and finally adds a newer item to the store expecting it to open again. newsOpenedBy relaunches
 * the dashboard from the same intent each time and clears the request log first, so an earlier
 * run's request cannot satisfy its wait.
 */
package com.selrotor.workshopsinadme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.selrotor.workshopsinadme.News.Activity.ActivityNews;

import com.selrotor.workshopsinadme.APIClass.API;
import com.selrotor.workshopsinadme.News.Model.News;
import com.selrotor.workshopsinadme.Tools.BetterOkFetcher;

import org.junit.Test;

import java.util.List;

/** J05: the latest news opens after sign-in until the user ticks "don't show again"; a newer one shows again. */
public class NewsTest extends AppTestBase {

    @Test
    public void latestNewsOpensUntilHiddenAndANewerOneShowsAgain() {
        Intent toMain = signIn("budi", "budi123");
        Intent news = newsOpenedBy(toMain);
        assertEquals(ActivityNews.class.getName(), news.getComponent().getClassName());
        // Launches the news screen with the intent the dashboard started, so the screen reads the
        // news from that intent's extras.
        ActivityNews screen = launch(ActivityNews.class, news).get();
        assertEquals("Jadwal libur Idul Adha", screen.getTitle().toString());
        ((CheckBox) screen.findViewById(R.id.checkDontShow)).setChecked(true);
        idle();
        screen.findViewById(R.id.bTutup).performClick();
        idle();

        // With the same newest news hidden, the dashboard answers the news request without
        // starting a screen, so newsOpenedBy returns null.
        assertNull(newsOpenedBy(toMain));

        // This item becomes the newest one, which the earlier hide choice does not cover, so the
        // dashboard opens it and its parcelled extra carries the new title.
        store.addNews("{\"id\":4,\"title\":\"Mesin baru\",\"text\":\"<p>Mesin cuci baru sudah datang.</p>\",\"thumb\":\"\"}");
        assertEquals("Mesin baru", newsOpenedBy(toMain).<com.selrotor.workshopsinadme.News.Model.News>getParcelableExtra(ActivityNews.Companion.getINTENT_DATA()).title);
    }

    @Test
    public void fetcherParsesTheNewsIntoItsModel() {
        BetterOkFetcher<News, News> fetcher = new BetterOkFetcher<>(News.class, News.class);
        fetcher.addData("token", "token");
        fetcher.setUrl(API.ROOT_ADDR + "NewsController/newestNewsProduksi/");
        // A one-element array lets the anonymous handler store the title it receives; it stays
        // null if only onFailure runs, which makes the assertion fail.
        String[] title = {null};
        fetcher.executeHandler(new BetterOkFetcher.HandlerExecute<News, News>() {
            public void onFailure(java.io.IOException e) {
            }

            public void onResponse(okhttp3.Response response, boolean success, String message, News row, List<News> data) {
                title[0] = row.title;
            }
        });
        assertEquals("Jadwal libur Idul Adha", title[0]);
    }

    /** Opens the dashboard and returns the news screen it starts, or null once the news has been answered without one. */
    private Intent newsOpenedBy(Intent toMain) {
        server.clearRequestLog();
        ActivityMain main = launch(ActivityMain.class, toMain).get();
        waitFor("the news request", () -> started(main) != null
                || server.getRequestLog().stream().anyMatch(l -> l.contains("newestNewsProduksi")));
        // The news request can appear in the log before the dashboard starts the screen, so this
        // polls up to 20 short sleeps for a start before reading it.
        for (int i = 0; i < 20 && started(main) == null; i++)
            waitFor("a moment", () -> { try { Thread.sleep(10); } catch (InterruptedException e) { } return true; });
        // Returns null when no activity was started, which is the hidden-news case.
        return shadowOf(main).getNextStartedActivity();
    }
}
