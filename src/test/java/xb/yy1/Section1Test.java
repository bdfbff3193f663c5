package xb.yy1;

import com.pelmelia.yy.R;
import com.pelmelia.yy.SectionJobs;
import java.util.Arrays;
import org.junit.runner.RunWith;
import org.more.ItemMovDetail;
import org.robolectric.RobolectricTestRunner;

/**
 * Section 1's jobs against stand-in site A.
 */
@RunWith(RobolectricTestRunner.class)
public class Section1Test extends SectionJobs {
    public Section1Test() {
        super(R.id.btn_xbyy1, Arrays.asList(Xb1HomeActivity.class, Xb1SearchActivity.class, Xb1HotActivity.class,
                        Xb1CatetoryActivity.class, Xb1MovActivity.class, Xb1BaiduActivity.class, Xb1XunleiActivity.class,
                        Xb1XiguaActivity.class),
                "mov/", "http://www.film-a.example/img/", "xg.film-a.example",
                // site A's hot parser reads each section's first list, the third section's hot films
                Arrays.asList("电影", "风暴行动 边境猎手 开心假期", "极速追击 欢乐邻居 囧途归来", "电视剧", "山河故人 长街 小城故事",
                        "精选", "山河故人 风暴行动 长街", "边境猎手 极速追击 小城故事"));
    }

    @Override
    protected ItemMovDetail filmDetail() {
        return Xb1MovActivity.mItemMovDetail;
    }
}
