import org.torbelor.core.stats.StatsCollector;

// Starts the collector, which sends the system report at once and then once a minute while the application runs.
public class StatsExample {
	public static void main(String[] args) throws Exception {
		StatsCollector.getInstance();
		System.out.println("StatsCollector started; press Enter to stop.");
		System.in.read();
	}
}
