#!/usr/bin/env python3
"""Recomputes the pom's exclusion list: compiles every app file with javac, drops each file
that has an error, and repeats until what is left compiles. Run from the project root after
`mvn -q generate-sources` (it reads R from target/generated-sources/r)."""
import glob, os, re, subprocess, sys, tempfile

root = os.getcwd()
m2 = os.path.expanduser("~/.m2/repository")
cp = ":".join([
    m2 + "/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar",
    m2 + "/org/apache/httpcomponents/httpcore/4.4.16/httpcore-4.4.16.jar",
    m2 + "/org/apache/httpcomponents/httpclient/4.5.14/httpclient-4.5.14.jar",
])
roots = ["src/main/java", "stubs/app", "target/generated-sources/r"]
files = {}
for r in roots:
    for f in glob.glob(r + "/**/*.java", recursive=True):
        files[os.path.abspath(f)] = (r, os.path.relpath(f, r))
keep = set(files)
out = tempfile.mkdtemp()
err_re = re.compile(r"^(/\S+\.java):\d+: error:", re.M)
while True:
    argfile = os.path.join(out, "files.txt")
    open(argfile, "w").write("\n".join('"%s"' % f for f in sorted(keep)))
    p = subprocess.run(["javac", "-d", out + "/classes", "-cp", cp, "-encoding", "UTF-8", "-nowarn",
                        "-proc:none", "-Xmaxerrs", "100000", "@" + argfile], capture_output=True, text=True)
    bad = set(err_re.findall(p.stdout + p.stderr)) & keep
    if p.returncode == 0 or not bad:
        if p.returncode != 0:
            print(p.stderr[-3000:]); sys.exit(1)
        break
    for f in bad:
        if files[f][0] != "src/main/java":
            print("error outside src/main/java:", f)
    keep -= bad
    print("compiling", len(keep), "dropping", len(bad), file=sys.stderr)
excluded = sorted(files[f][1] for f in set(files) - keep if files[f][0] == "src/main/java")
pom = open("pom.xml", encoding="utf-8").read()
begin = pom.index("<!-- EXCLUDES-BEGIN")
begin = pom.index("\n", begin) + 1
end = pom.index("<!-- EXCLUDES-END")
pom = pom[:begin] + "".join("            <exclude>%s</exclude>\n" % e for e in excluded) + pom[end:]
open("pom.xml", "w", encoding="utf-8").write(pom)
print("compiled", len(keep), "excluded", len(excluded))
