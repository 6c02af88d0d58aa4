#!/usr/bin/env python3
"""Resolve deps/deps.txt the Gradle way and write a flat dependency list into pom.xml.

Why: Maven puts no AAR on a class path, androidx POMs pin exact versions with ranges
like [1.12.4,1.12.4] (Maven: "Could not resolve version conflict"), use nearest-wins
instead of highest-wins, and reference AAR-only artifacts without <type>aar</type>
(Maven then looks for a .jar that does not exist). So:
  1. write target/lock/pom.xml with the direct deps + deps/pins.txt as dependencyManagement;
  2. loop: dependency:tree (collection only, no files) / enforcer requireUpperBoundDeps;
     on a conflict pin the highest requested version into deps/pins.txt;
  3. take every node of the final tree, fix its type from the POM's <packaging>,
     and write it (scope compile/test/provided, exclusions *:*) into pom.xml.
"""
import os, re, subprocess, sys
HERE = os.path.dirname(os.path.abspath(__file__)); ROOT = os.path.dirname(HERE)
M2 = os.path.expanduser("~/.m2/repository")
DEP_PLUGIN = "org.apache.maven.plugins:maven-dependency-plugin:3.8.1"
ENFORCER = "org.apache.maven.plugins:maven-enforcer-plugin:3.5.0"

def vkey(v):
    return [(1, int(p), "") if p.isdigit() else (0, 0, p) for p in re.split(r"[.-]", v)]

def read_lines(p):
    return [l.split("#")[0].split() for l in open(p) if l.split("#")[0].strip()]

def dep_xml(g, a, v, ty="jar", scope=None, excl_all=False, indent="    "):
    s = f"{indent}<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
    if ty != "jar": s += f"<type>{ty}</type>"
    if scope and scope != "compile": s += f"<scope>{scope}</scope>"
    if excl_all: s += "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>"
    return s + "</dependency>"

def load_pins():
    pins = {}
    for f in read_lines(os.path.join(ROOT, "deps/pins.txt")):
        g, a, v = f[0].split(":"); pins[(g, a)] = v
    return pins

def save_pins(pins):
    with open(os.path.join(ROOT, "deps/pins.txt"), "w") as o:
        o.write("# Forced versions (group:artifact:version); lock.py adds conflict winners here.\n")
        for (g, a), v in sorted(pins.items()): o.write(f"{g}:{a}:{v}\n")

def write_lock_pom(pins):
    deps = []
    for scope, coord in read_lines(os.path.join(ROOT, "deps/deps.txt")):
        f = coord.split(":"); deps.append(dep_xml(f[0], f[1], f[2], f[3] if len(f) > 3 else "jar", scope))
    # the type is part of the management key, and POMs name the same artifact with and without <type>aar</type>
    mg = [dep_xml(g, a, v, ty, indent="      ") for (g, a), v in sorted(pins.items()) for ty in ("jar", "aar")]
    os.makedirs(os.path.join(ROOT, "target/lock"), exist_ok=True)
    open(os.path.join(ROOT, "target/lock/pom.xml"), "w").write(f"""<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>
<groupId>lock</groupId><artifactId>lock</artifactId><version>1</version><packaging>pom</packaging>
<dependencies>
{chr(10).join(deps)}
</dependencies>
<dependencyManagement><dependencies>
{chr(10).join(mg)}
</dependencies></dependencyManagement></project>
""")

def mvn(*args):
    r = subprocess.run(["mvn", "-B", "-f", os.path.join(ROOT, "target/lock/pom.xml")] + list(args),
                       capture_output=True, text=True)
    return r.stdout + r.stderr

def pin_max(pins, g, a, versions):
    v = max((x.strip("[]()").split(",")[0] for x in versions), key=vkey)
    if (g, a) not in pins or vkey(v) > vkey(pins[(g, a)]):
        pins[(g, a)] = v; print(f"  pin {g}:{a} -> {v}"); return True
    return False

def packaging(g, a, v):
    p = os.path.join(M2, g.replace(".", "/"), a, v, f"{a}-{v}.pom")
    if not os.path.exists(p): return None
    m = re.search(r"<packaging>\s*(\S+?)\s*</packaging>", open(p, errors="replace").read())
    return m.group(1) if m else "jar"

# androidx releases a group's artifacts together (Gradle aligns them through constraints
# in module metadata, which Maven ignores): move every artifact of these groups to the
# group's highest version where that version is served.
FAMILY = re.compile(r"^(androidx\.(compose\.[a-z0-9]+|lifecycle|activity|savedstate|room|navigationevent|collection|annotation|core|emoji2|fragment|arch\.core|test\.espresso)|org\.jetbrains\.kotlinx)$")
MISSING_CACHE = set()

def served(cands):
    """Which (g,a,v) have a POM on the registry: one batch resolve, parse the missing ones."""
    todo = [c for c in cands if c not in MISSING_CACHE and packaging(*c) is None]
    if todo:
        d = os.path.join(ROOT, "target/lock/probe"); os.makedirs(d, exist_ok=True)
        deps = "\n".join(dep_xml(g, a, v, "pom", excl_all=True) for g, a, v in todo)
        open(os.path.join(d, "pom.xml"), "w").write(f"""<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>
<groupId>lock</groupId><artifactId>probe</artifactId><version>1</version><packaging>pom</packaging>
<dependencies>{deps}</dependencies></project>""")
        r = subprocess.run(["mvn", "-B", "-f", os.path.join(d, "pom.xml"), f"{DEP_PLUGIN}:resolve"], capture_output=True, text=True)
        for g, a, v in todo:
            if packaging(g, a, v) is None: MISSING_CACHE.add((g, a, v))
    return [c for c in cands if c not in MISSING_CACHE]

def align_families(pins, tree):
    nodes = {}
    for line in open(tree).read().splitlines()[1:]:
        m = re.search(r"([\w.\-]+):([\w.\-]+):(\w+):([^:\s]+):(\w+)", line)
        if m: nodes[(m.group(1), m.group(2))] = m.group(4)
    top = {}
    for (g, a), v in nodes.items():
        if FAMILY.match(g) and ("-" not in v or vkey(v) > vkey(top.get(g, "0"))):
            if vkey(v) > vkey(top.get(g, "0")): top[g] = v
    cands = [(g, a, top[g]) for (g, a), v in nodes.items() if g in top and vkey(v) < vkey(top[g])]
    changed = False
    for g, a, v in served(cands):
        changed |= pin_max(pins, g, a, [v])
    return changed

def main():
    pins = load_pins()
    tree = os.path.join(ROOT, "target/lock/tree.txt")
    for it in range(100):
        write_lock_pom(pins)
        out = mvn(f"{DEP_PLUGIN}:tree", f"-DoutputFile={tree}")
        m = re.search(r"Could not resolve version conflict among \[(.*?)\] ->", out)
        if m:
            req = {}
            for chain in m.group(1).split(", "):
                f = chain.split(" -> ")[-1].split(":")
                req.setdefault((f[0], f[1], f[2]), []).append(":".join(f[3:]))
            if not any([pin_max(pins, g, a, vs) for (g, a, ty), vs in req.items()]):
                sys.exit("stuck on conflict:\n" + out[-3000:])
            continue
        if "BUILD SUCCESS" not in out: sys.exit(out[-5000:])
        out = mvn(f"{ENFORCER}:enforce", "-Drules=requireUpperBoundDeps")
        changed = False
        for blk in re.split(r"Require upper bound dependencies error for ", out)[1:]:
            head = blk.split()[0].split(":")             # g:a:version (enforcer 3.5 prints no type)
            g, a = head[0], head[1]
            vs = re.findall(re.escape(f"{g}:{a}:") + r"(?:\w+:)?([0-9][^\s\[\]:]*)", blk)
            if vs: changed |= pin_max(pins, g, a, vs)
        if changed: continue
        if "BUILD SUCCESS" not in out: sys.exit("enforcer:\n" + out[-5000:])
        if align_families(pins, tree): continue
        break
    save_pins(pins)
    nodes = {}
    unserved = {tuple(l[0].split(":")[:2]) for l in read_lines(os.path.join(ROOT, "deps/unserved.txt"))}
    for line in open(tree).read().splitlines()[1:]:
        m = re.search(r"([\w.\-]+):([\w.\-]+):(\w+):([^:\s]+):(\w+)", line)
        if not m: continue
        g, a, ty, v, scope = m.groups()
        if (g, a) in unserved: continue
        if ty == "jar" and packaging(g, a, v) == "aar": ty = "aar"
        scope = {"runtime": "compile"}.get(scope, scope)
        nodes[(g, a)] = (ty, v, scope)
    lines = [dep_xml(g, a, v, ty, scope, excl_all=True) for (g, a), (ty, v, scope) in sorted(nodes.items(), key=lambda kv: (kv[1][2], kv[0]))]
    pom = os.path.join(ROOT, "pom.xml"); t = open(pom).read()
    t = re.sub(r"(<!-- LOCK:BEGIN[^>]*-->).*?(\s*<!-- LOCK:END -->)",
               lambda m: m.group(1) + "\n" + "\n".join(lines) + m.group(2), t, flags=re.S)
    open(pom, "w").write(t)
    print(f"locked {len(nodes)} artifacts ({sum(1 for x in nodes.values() if x[0]=='aar')} AARs) into pom.xml")

main()
