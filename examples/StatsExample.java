import org.torbelor.core.stats.StatsCollector;

// Starts the collector, which sends the system report at once and then once a minute until the JVM is stopped.
public class StatsExample {
	public static void main(String[] args) {
		StatsCollector.getInstance();
		System.out.println("StatsCollector started; press Ctrl-C to stop.");
	}
}
