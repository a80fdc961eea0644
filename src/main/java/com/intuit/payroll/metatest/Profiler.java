/*
 * Accumulates wall-clock milliseconds and start counts for named code sections and prints them as
 * a report. Profilers are created or fetched by id through getProfiler and registered in a static
 * map that reset replaces. startTiming/stopTiming pairs add to a profiler's total only while
 * profiling is active, which requires allowProfiling before toggleProfiling. A static count of
 * open timers gives each profiler an indentation depth, and printResults lists every registered
 * profiler sorted by descending total time.
 */
package com.intuit.payroll.metatest;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class Profiler implements Comparable {

    private String id;
    private long totalTime;
    private long startTime;
    private long hits;
    private int depth;

    private static boolean profilingAllowed = false;
    private static boolean profilingActive = false;
    
    public static void allowProfiling() {
        profilingAllowed = true;
    }
    
    /**
     * Has no effect until allowProfiling has been called; each call flips the flag, so a second
     * call turns profiling back off.
     */
    public static void toggleProfiling() {
        if (profilingAllowed) {
            profilingActive = !profilingActive;
        }
    }
    
    public static boolean isProfilingAllowed() {
        return profilingAllowed;
    }
    
    public static boolean isProfilingActive() {
        return profilingActive;
    }
    
    public static void reset() {
        profiles = new HashMap();
    }
    
    public static Profiler getProfiler(String id, boolean startNow) {
        Profiler profiler = (Profiler) profiles.get(id);
        if (profiler == null) {
            // The private constructor puts the new profiler into profiles, so later lookups with
            // the same id return this same object and keep adding to its totals.
            profiler = new Profiler(id);
        }
        if (startNow) {
            profiler.startTiming();
        }
        return profiler;
    }
    
    private Profiler(String id) {
        this.id = id;
        profiles.put(id, this);
    }
    
    public long getElapsedTime() {
        return totalTime;
    }
    public String getID() {
        return id;
    }
    
    public void startTiming() {
        if (isProfilingActive()) {
            hits++;
            startTime = System.currentTimeMillis();
            // Depth is the number of timers started and not yet stopped; for example, a timer
            // started inside one open timer gets depth 1 and is indented by one blank in the
            // report. While profiling is inactive, hits and the counter stay unchanged.
            depth = activeProfilers;
            activeProfilers++;
        }
    }
    
    public void stopTiming() {
        if (isProfilingActive()) {
            long stopTime = System.currentTimeMillis();
            // Adds only the interval since the latest startTiming; starting the same profiler
            // twice without stopping overwrites startTime instead of nesting.
            totalTime += (stopTime - startTime);
            activeProfilers--;
        }
    }
    
    public int compareTo(Object obj) {
        Profiler other = (Profiler) obj;
        // Larger totals sort first. Equal totals fall back to id order, so distinct profilers with
        // the same time remain separate entries in the TreeSet.
        long diff = other.totalTime - totalTime;
        // Reverse sort order: largest values FIRST
        if (diff < 0) {
            return -1;
        }
        else if (diff > 0) {
            return 1;
        }
        else {
            return id.compareTo(other.id);
        }
    }
    
    public boolean equals(Object other) {
        return this == other;
    }

    public static void printResults(PrintWriter out) {
        if (isProfilingActive()) {
            Set profileSet = new TreeSet(profiles.values());
            Iterator profileCollection = profileSet.iterator();
            out.println(buildLine("#HITS", "MILLISECONDS", "PROFILER_ID"));
            while (profileCollection.hasNext()) {
                Profiler profiler = (Profiler) profileCollection.next();
                // The indentation is cut from BLANKS, so depth must stay within its length.
                String profilerID = BLANKS.substring(0, profiler.depth) + profiler.id;
                out.println(buildLine(String.valueOf(profiler.hits), String.valueOf(profiler.totalTime), profilerID));
            }
            out.flush();
        }
    }
    
    /**
     * Pads or truncates the id to LINE_LENGTH, then inserts hits so that they end at column
     * ID_LEN, and millis so that they end at LINE_LENGTH, and finally cuts back to LINE_LENGTH.
     * Example with hits "12", millis "345" and id "loop": "12" lands at columns 38-39 and "345" at
     * columns 52-54. An id longer than 38 characters gets the hits number inserted into its text.
     */
    private static StringBuffer buildLine(String hits, String millis, String id) {
        StringBuffer line = new StringBuffer();
        line.append(id);
        if (line.length() > LINE_LENGTH) {
            line.setLength(LINE_LENGTH);
        }
        else while (line.length() < LINE_LENGTH) {
            line.append(" ");
        }
        line.insert(ID_LEN - hits.length(), hits);
        line.insert(LINE_LENGTH - millis.length(), millis);
        line.setLength(LINE_LENGTH);
        return line;
    }

    public static void selfTest(TestHarness th) {
        // Nests the timers (all contains first, first contains inner) and checks that the totals
        // respect that containment. If profiling is inactive, every total stays 0 and the strict
        // less-than checks fail.
        Profiler profilerAll = Profiler.getProfiler("First and second loops", true);
        Profiler profiler1 = Profiler.getProfiler("First loop", true);
        Profiler profiler1a = Profiler.getProfiler("First loop (inner content)", false);
        for (int iii=0; iii<10000; iii++) {
            profiler1a.startTiming();
            String content = new String();
            content += "ok";
            profiler1a.stopTiming();
        }
        profiler1.stopTiming();
        Profiler profiler2 = Profiler.getProfiler("Second loop", true);
        for (int iii=0; iii<10000; iii++) {
            String content = new String();
            content += "ok";
        }
        profiler2.stopTiming();
        profilerAll.stopTiming();
        Profiler.printResults(th);
        th.println("loop1: " + profiler1.getElapsedTime());
        th.println("loop1And2: " + profilerAll.getElapsedTime());
        th.println("loop1inner: " + profiler1a.getElapsedTime());
        th.assertEx(profiler1.getElapsedTime()  <  profilerAll.getElapsedTime(), "loop1 < loop1And2");
        th.assertEx(profiler1a.getElapsedTime() <= profiler1.getElapsedTime(),   "loop1inner <= loop1");
        th.assertEx(profiler1a.getElapsedTime() <  profilerAll.getElapsedTime(), "loop1inner < loop1And2");
        th.assertEx(profiler1.getElapsedTime() + profiler2.getElapsedTime() <= profilerAll.getElapsedTime(), "loop1 + loop2 <= loop1And2");
    }
    
    /**
     * Keyed by profiler id; shared by every Profiler.
     */
    private static Map profiles = new HashMap();
    
    /**
     * Number of timers started and not yet stopped; it supplies each new start's depth.
     */
    static private int activeProfilers;
    
    /**
     * The hits column ends at ID_LEN; the milliseconds column ends at LINE_LENGTH, which is also
     * the width of the whole line.
     */
    private static final int ID_LEN = 40;
    private static final int LINE_LENGTH = 55;
    private static final String BLANKS = "                                          ";
}
