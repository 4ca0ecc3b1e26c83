#!/bin/sh
# Makes the test certificates (run here; needs openssl and keytool). The placeholder trust anchor
# bundled with the client (src/main/assets/Agentry.cer) is agentry-ca; phone-ca stands for a CA in
# the phone's trust store (phone-trust.p12, password "changeit"). Hosts: server.example.com.
set -e
days=7300
ca() { openssl req -x509 -newkey rsa:2048 -nodes -keyout "$1.key" -out "$1.pem" -days $days -subj "/CN=$2/O=Example" 2>/dev/null; }
leaf() { # name, signing CA, extra x509 options
  openssl req -newkey rsa:2048 -nodes -keyout "$1.key" -out "$1.csr" -subj "/CN=server.example.com/O=Example" 2>/dev/null
  printf 'subjectAltName=DNS:server.example.com\n' > san.ext
  openssl x509 -req -in "$1.csr" -CA "$2.pem" -CAkey "$2.key" -CAcreateserial -extfile san.ext -out "$1.pem" $3 2>/dev/null
  rm -f "$1.csr" "$1.key" san.ext "$2.srl"
}
[ -f agentry-ca.key ] || { ca agentry-ca "Placeholder Trust Anchor"; openssl x509 -in agentry-ca.pem -outform der -out ../../../main/assets/Agentry.cer; }
openssl x509 -inform der -in ../../../main/assets/Agentry.cer -out agentry-ca.pem
ca phone-ca "Test Phone Root"
leaf trusted-server phone-ca "-days $days"
cat trusted-server.pem phone-ca.pem > trusted-chain.pem && rm trusted-server.pem
rm -f phone-trust.p12 && keytool -importcert -noprompt -alias phone-ca -file phone-ca.pem -keystore phone-trust.p12 -storetype PKCS12 -storepass changeit >/dev/null
rm phone-ca.key phone-ca.pem
leaf branded-server agentry-ca "-days $days"
cp branded-server.pem ../../../../stubs/core/server.pem
# expired: signed by the anchor, valid for one day in 2020 (openssl ca sets the dates)
mkdir -p ca.db && : > ca.db/index && printf '[ca]\ndefault_ca=c\n[c]\ndatabase=ca.db/index\nnew_certs_dir=ca.db\nserial=ca.db/serial\ndefault_md=sha256\npolicy=p\ncopy_extensions=copy\n[p]\ncommonName=supplied\n' > ca.cnf && echo 01 > ca.db/serial
openssl req -newkey rsa:2048 -nodes -keyout e.key -out e.csr -subj "/CN=server.example.com/O=Example" -addext subjectAltName=DNS:server.example.com 2>/dev/null
openssl ca -batch -config ca.cnf -cert agentry-ca.pem -keyfile agentry-ca.key -in e.csr -out expired-server.pem -startdate 20200101000000Z -enddate 20200102000000Z -notext 2>/dev/null
rm -rf ca.db ca.cnf e.key e.csr agentry-ca.pem
# the client certificate bundled in the test assets, protected with the test user's password
openssl req -x509 -newkey rsa:2048 -nodes -keyout c.key -out c.pem -days $days -subj "/CN=worker/O=Example" 2>/dev/null
openssl pkcs12 -export -in c.pem -inkey c.key -out assets/AgentryClient.p12 -passout pass:secret
rm c.key c.pem
