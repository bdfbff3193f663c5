package xb.yy2;

import com.pelmelia.yy.R;
import com.pelmelia.yy.SectionJobs;
import java.util.Arrays;
import org.junit.runner.RunWith;
import org.more.ItemMovDetail;
import org.robolectric.RobolectricTestRunner;

/**
 * Section 2's jobs against stand-in site B.
 */
@RunWith(RobolectricTestRunner.class)
public class Section2Test extends SectionJobs {
    public Section2Test() {
        // "detail/", the /pic/ image base and the Xigua host are the same ones StandInSites builds
        // for site B. The expected strings keep Section1Test's layout of one string per section
        // category, 2, 1 and 2.
        super(R.id.btn_xbyy2, Arrays.asList(Xb2HomeActivity.class, Xb2SearchActivity.class, Xb2HotActivity.class,
                        Xb2CatetoryActivity.class, Xb2MovActivity.class, Xb2BaiduActivity.class, Xb2XunleiActivity.class,
                        Xb2XiguaActivity.class),
                "detail/", "http://www.film-b.example/pic/", "xg.film-b.example",
                // site B's hot parser skips the first div.content and reads each section's first ul.dis,
                // in the third section the first tab's newest films
                Arrays.asList("电影", "风暴行动 边境猎手 开心假期", "极速追击 欢乐邻居 囧途归来", "电视剧", "山河故人 长街 小城故事",
                        "精选", "边境猎手 孤岛营救 暗夜风暴", "极速追击 风暴行动"));
    }

    @Override
    protected ItemMovDetail filmDetail() {
        return Xb2MovActivity.mItemMovDetail;
    }
}
