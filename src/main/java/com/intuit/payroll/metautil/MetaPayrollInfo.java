/*
 * Holds one fixed catalogue of project layers, each a named group of packages, reached through the
 * single instance thisMP. Each Package records a full name, a short name and whether it holds data
 * nodes. Each Layer takes an array of them and builds two lists of qualified package names when it
 * is constructed. The Package arrays and Layer fields are instance initializers that run in text
 * order, so each array must appear above the Layer that uses it. getAllPackageNames joins the name
 * lists of every layer in the order of layers.
 */
package com.intuit.payroll.metautil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 *
 * This is the package information for the Meta.Payroll projects.
 * It lists information about each package, such as a 'shortname'.
 * When you add a new short package name, you only
 * need to add it here.
 *
 */
public class MetaPayrollInfo {
    /**
     * The private constructor leaves thisMP as the only instance; Package and Layer are inner
     * classes, so they can be created only from inside it.
     */
    private MetaPayrollInfo() {
    }

    public static final MetaPayrollInfo thisMP = new MetaPayrollInfo();


    /**
     * Immutable record of one package; shortName is stored but not read anywhere in this class.
     */
    public class Package { //package properties
        public final String fullName;
        public final String shortName; //short name of package
        /**
         * Decides whether Layer lists the package among its data-node package names as well as in
         * its full list.
         */
        public final boolean containsDataNodes;

        private Package(String fullName, String shortName, boolean containsDataNodes) {
            this.fullName = fullName;
            this.shortName = shortName;
            this.containsDataNodes = containsDataNodes;
        }
    }


    /**
     * A layer is the java name of a collection of full and short
     * packages that define an entire project.
     */
    public class Layer {
        public final String name;
        public final String standardPackagePrefix; //is equal to name, almost
        private final String superPackage; //all packages start with "com.intuit.payroll." for example: normally it's "com.intuit.payroll" but it can be null
        //to indicate NO super package.
        private final Package[] packages;
        /**
         * Both lists are built once in the constructor and keep the order of the packages array;
         * the data-node list holds only the packages flagged containsDataNodes.
         */
        private final List dataNodePackageNames;
        private final List packageNames;

        /**
         * Returns an iterator over the stored list itself, not over a copy.
         */
        public Iterator getDataNodePackageNames() {
            return dataNodePackageNames.iterator();
        }

        public Iterator getPackageNames() {
            return packageNames.iterator();
        }

        /**
         * Qualifies each full name with superPackage and a dot, e.g. metadata under
         * com.intuit.payroll becomes com.intuit.payroll.metadata; with a null superPackage the
         * full name is used bare.
         */
        private Layer(String name, String superPackage, String standardPackagePrefix, Package[] packages) {
            this.name = name;
            this.superPackage = superPackage;
            this.standardPackagePrefix = standardPackagePrefix;
            this.packages = packages;
            dataNodePackageNames = new LinkedList();
            packageNames = new LinkedList();
            for (int i = 0; i < packages.length; i++) {
                if (packages[i].containsDataNodes) {
                    dataNodePackageNames.add(
                        ((superPackage != null)
                         ? (superPackage
                            + ".")
                         : "") + packages[i].fullName);
                }
                // Every package goes in here whatever its flag, so the data-node list is always a
                // subset of this one.
                packageNames.add(
                    ((superPackage != null)
                     ? (superPackage
                        + ".")
                     : "") + packages[i].fullName);
            }

        }
    }


    ////////////////// short package names for java /////////

    private final Package[] metaPackages = new Package[] {
                                            new Package("metadata",
                                                        "data", true), new Package("metabiz",
        "biz", true), new Package("metaapp",
                                  "app", false),
                                            new Package("metaui",
                                                        "ui", false),
                                            new Package("metautil",
                                                        "util", false),
                                            new Package("metahtml",
                                                        "html", false),
                                            new Package("metainterview",
                                                        "interview", false), new Package("metareport",
        "report", false),
                                            new Package("metatest",
                                                        "test", false),
                                            new Package("metadb",
                                                        "db", false)
    };

    /**
     * metaPackages must already be set when this runs, which holds because it is declared above;
     * the same applies to each layer below.
     */
    public final Layer meta = new Layer("meta", "com.intuit.payroll",
                                        "meta", metaPackages);

    /**
     * cps flags only cpsdata, so its data-node list has one entry: com.intuit.payroll.cpsdata.
     */
    private final Package[] cpsPackages = new Package[] {
                                          new Package("cpsdata", "data",
                                                      true), new Package("cpsapp",
        "app", false), new Package("cpsui", "ui", false)
    };

    public final Layer cps = new Layer("cps", "com.intuit.payroll", "cps",
                                       cpsPackages);

    /**
     * Every pte package is flagged, so this layer's two name lists are identical.
     */
    private final Package[] ptePackages = new Package[] {
                                           new Package("ptecore",
        "core", true), new Package("ptedata",
                                   "data", true),
                                           new Package("pteclient",
        "client", true), new Package("ptedataprovider",
                                     "dataprovider", true),
                                           new Package("ptememorytables",
        "memorytables", true), new Package("pteservicer",
                                           "servicer", true),
                                           new Package("pteutil",
        "util", true), new Package("ptexmldistiller",
                                   "xmldistiller", true)
    };

    public final Layer pte = new Layer("pte", "com.intuit.payroll", "pte",
                                       ptePackages);

    private final Package[] qbPackages = new Package[] {
                                         new Package("qbdata", "data",
                                                     true), new Package("qbapp",
        "app", false), new Package("qbui", "ui", false),
                                         new Package("qbpteadapter",
                                                     "pteadapter", false), new Package("qbptecore",
        "ptecore", false),
                                         new Package("qbiadapter",
                                                     "iadapter", false), new Package("qbjniadapter",
        "jniadapter", false),
                                         new Package("qbcomadapter",
                                                     "comadapter", false)
    };

    public final Layer qb = new Layer("qb", "com.intuit.payroll", "qb",
                                      qbPackages);

    private final Package[] wpPackages = new Package[] {
                                         new Package("wpdata", "data",
                                                     true), new Package("wpapp",
        "app", false), new Package("wpui", "ui", false),
                                         new Package("wppteadapter",
                                                     "pteadapter", false), new Package("wpdbaccess",
        "dbaccess", false)
    };

    public final Layer wp = new Layer("wp", "com.intuit.payroll", "wp",
                                      wpPackages);


    /**
     * Declared after all five layers so each element is already built; this order is the order in
     * which getAllPackageNames yields names.
     */
    public final Layer[] layers = new Layer[] {meta, cps, pte, qb, wp};

    /**
     * Each call builds a fresh IteratorCombiner from new per-layer iterators, so callers can
     * iterate more than once.
     */
    public Iterator getAllPackageNames() {
        IteratorCombiner combo = new IteratorCombiner();
        for (int c = 0; c < layers.length; c++) {
            combo.addIterator(layers[c].getPackageNames());
        }
        return combo;
    }
}
